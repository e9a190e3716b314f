/*
 * Shows flow red-packet winners in a list that repeats without end. The item count is reported as
 * Integer.MAX_VALUE, and each position is mapped back to a real entry by taking the position
 * modulo the list size. Each row shows a masked mobile number, the date part of the time and the
 * amount won.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.FlowRedPacketInfoData;
import com.unicom.yiqiwo.utils.PhoneUtils;

import java.util.List;

/**
 * 流量红包：列表无限循环显示已有数据
 */

public class RedPacketAdapter extends SimpleRecyclerViewAdapter<FlowRedPacketInfoData> {

    public RedPacketAdapter(Context context, int layoutId, List<FlowRedPacketInfoData> list) {
        super(context, layoutId, list);
        this.datas = list;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, FlowRedPacketInfoData data, int position) {
        // With an empty list nothing is bound, which also keeps the modulo below from dividing by
        // zero.
        if (datas.size() > 0) {
            // Maps the virtual position onto the data; with 4 entries, position 9 shows entry 1.
            FlowRedPacketInfoData redPacketInfoData = datas.get(position % datas.size());
            if (redPacketInfoData != null) {
                String mobile = redPacketInfoData.getMobile();
                if (!TextUtils.isEmpty(mobile) && PhoneUtils.isMobile(mobile) && mobile.length() == 11) {
                    // An 11-digit number keeps its first three and last four digits, and the four
                    // digits in between are replaced by ****.
                    String s = mobile.substring(0, 3) + "****" + mobile.substring(7);
                    helper.setText(R.id.tv_item_rcv_re_left, s);
                } else {
                    helper.setText(R.id.tv_item_rcv_re_left, "");
                }
                String time = redPacketInfoData.getTime();
                // Needs a time string of at least 10 characters; the first 10 are taken as the
                // day.
                String day = time.substring(0, 10);
                helper.setText(R.id.tv_item_rcv_re_center, day);
                helper.setText(R.id.tv_item_rcv_re_right, "抽到" + redPacketInfoData.getTotal() + "M流量");
            }
        }
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public void setData(List<FlowRedPacketInfoData> data) {
        // Clears and refills the existing list, so the reference held since construction stays the
        // same.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

}
