/*
 * Fills one row per operator with its name and four network-type columns: GSM, GPRS, 3G and LTE.
 * Each bind first sets all five text views to the gray text color and then writes each field,
 * using an empty string when a field is null or empty, so a reused row never shows values or
 * colors left from an earlier item. setDatas swaps in a new list and redraws.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.OperatorType;

import java.util.List;

public class OperatorAdapter extends SimpleRecyclerViewAdapter<OperatorType> {

    /**
     * Kept so convert can reach resources for the color lookup.
     */
    private Context mContext;

    public OperatorAdapter(Context context, List<OperatorType> list) {
        super(context, R.layout.list_item_operator_type, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, OperatorType item, int position) {
        // Applied on every bind so each row starts from the same gray, whatever its view showed
        // before.
        helper.setTextColor(R.id.operation_name_tv_item, mContext.getResources().getColor(R.color.text_gray_color));
        helper.setTextColor(R.id.operation_gsm_tv_item, mContext.getResources().getColor(R.color.text_gray_color));
        helper.setTextColor(R.id.operation_gprs_tv_item, mContext.getResources().getColor(R.color.text_gray_color));
        helper.setTextColor(R.id.operation_3g_tv_item, mContext.getResources().getColor(R.color.text_gray_color));
        helper.setTextColor(R.id.operation_lte_tv_item, mContext.getResources().getColor(R.color.text_gray_color));
        // TextUtils.isEmpty treats null and "" the same, so both end as empty text rather than the
        // previous row's value.
        if(!TextUtils.isEmpty(item.getOperatorName())){
            helper.setText(R.id.operation_name_tv_item, item.getOperatorName());
        }else{
            helper.setText(R.id.operation_name_tv_item, "");
        }
        if(!TextUtils.isEmpty(item.getTypeGSM())){
            helper.setText(R.id.operation_gsm_tv_item, item.getTypeGSM());
        }else{
            helper.setText(R.id.operation_gsm_tv_item, "");
        }
        if(!TextUtils.isEmpty(item.getTypeGPRS())){
            helper.setText(R.id.operation_gprs_tv_item, item.getTypeGPRS());
        }else{
            helper.setText(R.id.operation_gprs_tv_item, "");
        }
        if(!TextUtils.isEmpty(item.getType3G())){
            helper.setText(R.id.operation_3g_tv_item, item.getType3G());
        }else{
            helper.setText(R.id.operation_3g_tv_item, "");
        }
        if(!TextUtils.isEmpty(item.getTypeLTE())){
            helper.setText(R.id.operation_lte_tv_item, item.getTypeLTE());
        }else{
            helper.setText(R.id.operation_lte_tv_item, "");
        }
    }
    
    public void setDatas(List<OperatorType> list) {
        // Replaces the list reference instead of copying into it, so the adapter shows whatever
        // later happens to the caller's list.
        datas = list;
        notifyDataSetChanged();
    }
}
