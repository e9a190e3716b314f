/*
 * Binds each data-plan usage entry to a row: its name, a total and used text in megabytes, the
 * remaining amount and a progress bar of used over total. The amounts arrive as strings and are
 * parsed to floats only for the bar.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.CheckFlowBean;

import java.util.List;

public class FlowListAdapter extends SimpleRecyclerViewAdapter<CheckFlowBean> {

    public FlowListAdapter(Context context, int layoutId, List<CheckFlowBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, CheckFlowBean bean, int position) {

        // An empty name leaves the label text as it already was.
        if (!TextUtils.isEmpty(bean.getName())) {

            holder.setText(R.id.tv_label_item_adapter_flow_list, bean.getName());

        }
        String total = bean.getTotal();
        if (!TextUtils.isEmpty(total)) {

            String used = bean.getUsed();

            // With both values the text reads like 共100M|已用40M; without a used amount only the
            // total, e.g. 100M, is shown.
            if (!TextUtils.isEmpty(used)) {
                String s = "共" + String.valueOf(total + "M|已用" + used + "M");
                holder.setText(R.id.tv_use_item_adapter_flow_list, s);

            } else {
                String ss = String.valueOf(bean.getTotal() + "M");
                holder.setText(R.id.tv_use_item_adapter_flow_list, ss);


            }

        }
        // Empty strings count as zero; e.g. used "40" and total "100" give 40 * 100 / 100 = 40,
        // truncated to an int for the bar.
        float used = TextUtils.isEmpty(bean.getUsed()) ? 0f : Float.parseFloat(bean.getUsed());
        float total1 = TextUtils.isEmpty(bean.getTotal()) ? 0f : Float.parseFloat(bean.getTotal());
        String surplus = "剩余" + bean.getRemain() + "M";
        String remain = String.valueOf(surplus);
        holder.setText(R.id.tv_remain_item_adapter_flow_list, remain);

        ProgressBar pb = (ProgressBar) holder.getView(R.id.pb_item_adapter_flow_list);
        float f = (used * 100) / total1;
        pb.setProgress((int) f);


    }


}
