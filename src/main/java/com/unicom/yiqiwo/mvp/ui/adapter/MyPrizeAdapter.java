/*
 * Lists the user's prize history. Each row shows an icon chosen by prize id, the note and the time
 * string; setData replaces the whole contents.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.UserWoDouHistoryData;

import java.util.List;

public class MyPrizeAdapter extends SimpleRecyclerViewAdapter<UserWoDouHistoryData> {
    public MyPrizeAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, UserWoDouHistoryData item, int position) {
        ImageView imageView =viewHolder. getImageView(R.id.iv_my_prize);
        // Prize ids 1 and 4 get one icon and ids 3 and 6 the other. Any other id clears the image,
        // so a recycled view keeps no old icon.
        if(item.getPrizeId()==1||item.getPrizeId()==4){
            imageView.setImageResource(R.drawable.icon_wodou);
        }else if (item.getPrizeId()==3||item.getPrizeId()==6){
            imageView.setImageResource(R.drawable.icon_liuliang);
        }else {
            imageView.setImageDrawable(null);
        }
        viewHolder.setText(R.id.tv_title_item_my_prize,item.getNote());
        viewHolder.setText(R.id.tv_count_item_my_prize,item.getCtimeStr());

    }

    public void setData(List<UserWoDouHistoryData> userWoDouHistoryList) {
        // Clears the base class list and refills it in place before redrawing.
        datas.clear();
        datas.addAll(userWoDouHistoryList);
        notifyDataSetChanged();
    }
}
