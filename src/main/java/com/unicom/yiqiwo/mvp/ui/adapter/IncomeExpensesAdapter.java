/*
 * Renders an income and expenses list in which an entry of type "add" uses a left-side layout and
 * an entry of type "sub" uses a right-side layout. A view-type delegate passed to the base class
 * picks the layout for each item, and bindView then fills the view ids that belong to that side.
 * The item's account key selects the icon, through two parallel arrays, and also the label format,
 * through a switch, so both must be updated together when an account is added.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.bean.network.entity.IncomeExpensesBean;
import com.unicom.yiqiwo.view.DelegateItemAdapter;
import com.unicom.yiqiwo.view.ViewHolder;
import com.unicom.yiqiwo.view.ViewTypeDelegate;

import java.util.List;

/**
 * 收支明细
 */

public class IncomeExpensesAdapter extends DelegateItemAdapter<IncomeExpensesBean> {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * Parallel to accountKeys: the icon at index i belongs to the account key at the same index,
     * so both arrays need the same length and order.
     */
    private int[] iconIds = {
            R.drawable.srmx_liuliang,
            R.drawable.srmx_wodou,
            R.drawable.srmx_wobi,
            R.drawable.srmx_duanxin,
            R.drawable.srmx_youhuiquan};
    private String[] accountKeys = {
            "flow",
            "integal",
            "coin",
            "note",
            "coupon"};

    public IncomeExpensesAdapter(Context context, List<IncomeExpensesBean> list) {
        super(context, list, new ViewTypeDelegate<IncomeExpensesBean>() {
            @Override
            public int getLayoutId(int position, IncomeExpensesBean bean) {
                int layoutId = 0;
                // The type is worked out in two steps. Anything other than "add" or "sub",
                // including null, ends as -1, which matches no case below and leaves the layout id
                // at 0.
                int type = "add".equals(bean.getType()) ? TYPE_LEFT : -1;
                type = "sub".equals(bean.getType()) ? TYPE_RIGHT : type;
                switch (type) {
                    case TYPE_LEFT:
                        layoutId = R.layout.view_item_left_adapter_income_expensed;
                        break;
                    case TYPE_RIGHT:
                        layoutId = R.layout.view_item_right_adapter_income_expensed;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getTypeCount() {
                // Number of view types reported to the base adapter.
                return 3;
            }

            @Override
            public int getItemType(int position, IncomeExpensesBean bean) {
                // Uses the same two-step mapping as getLayoutId: 0 for "add", 1 for "sub", -1
                // otherwise.
                int type = "add".equals(bean.getType()) ? TYPE_LEFT : -1;
                type = "sub".equals(bean.getType()) ? TYPE_RIGHT : type;
                return type;
            }
        });
    }

    @Override
    public void bindView(ViewHolder holder, IncomeExpensesBean item, int position) {
        if ("add".equals(item.getType())) {
            ImageView iv1 = (ImageView) holder.getView(R.id.iv_item_left_adapter_income_expenses);
            setIcon(item, iv1);

            TextView tv_label = (TextView) holder.getView(R.id.tv_label_item_left_adapter_income_expenses);
            setLabel(item, tv_label);

            TextView tv_time = (TextView) holder.getView(R.id.tv_time_item_left_adapter_income_expenses);
            // Left rows put the date before the channel and right rows put the channel first, with
            // no separator between them in either case.
            tv_time.setText(item.getStatisDate() + item.getChannel());
        } else if ("sub".equals(item.getType())) {
            ImageView iv1 = (ImageView) holder.getView(R.id.iv_item_right_adapter_income_expenses);
            setIcon(item, iv1);

            TextView tv_label = (TextView) holder.getView(R.id.tv_label_item_right_adapter_income_expenses);
            setLabel(item, tv_label);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time_item_right_adapter_income_expenses);
            tv_time.setText(item.getChannel() + item.getStatisDate());
        }
    }

    private void setIcon(IncomeExpensesBean item, ImageView imageView) {
        // Linear search for the account key. An account that is not in the array leaves the image
        // background unchanged.
        for (int i = 0; i < accountKeys.length; i++) {
            if (accountKeys[i].equals(item.getAccount())) {
                imageView.setBackgroundResource(iconIds[i]);
                break;
            }
        }
    }

    private void setLabel(IncomeExpensesBean item, TextView textView) {
        // A switch on a String throws NullPointerException when the account is null, and an
        // unknown account leaves the text unchanged. For account "coin" with value 5 the label
        // reads 沃币5个.
        switch (item.getAccount()) {
            case "flow":
                textView.setText("流量" + item.getValue() + "M");
                break;
            case "integal":
                textView.setText("沃豆" + item.getValue() + "个");
                break;
            case "coin":
                textView.setText("沃币" + item.getValue() + "个");
                break;
            case "note":
                textView.setText("短信" + item.getValue() + "条");
                break;
            case "coupon":
                textView.setText("优惠券" + item.getValue() + "张");
                break;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers appear on the next
     * refresh.
     */
    public List<IncomeExpensesBean> getItems() {
        return items;
    }
}
