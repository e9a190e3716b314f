/*
 * Lists red packet records as a time and a megabyte gain; setData swaps in the whole new list and
 * redraws.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.GetUserRecordData;

import java.util.List;

public class MyRedPacketAdapter extends SimpleRecyclerViewAdapter<GetUserRecordData> {

    public MyRedPacketAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, GetUserRecordData item, int position) {
        holder.setText(R.id.tv_time_item_my_red_packet,item.getTime());
        // The total is shown as a signed gain: 50 becomes "+50M".
        holder.setText(R.id.tv_count_item_my_red_packet,"+"+item.getTotal()+"M");
    }

    public void setData(List<GetUserRecordData>recordDataList){
        datas.clear();
        datas.addAll(recordDataList);
        notifyDataSetChanged();
    }
}
