/*
 * Fills one drawer grid cell per LeftMenuItemBean and, for positions that have a destination,
 * makes the cell's jump label open an activity. The public urls and classes arrays are parallel
 * tables indexed by adapter position: a non-null url marks the item as navigable, and classes
 * gives the activity to start. Navigation is enabled only when the application reports a logged-in
 * user. Otherwise the count reads 0 and the label is greyed and made non-clickable.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.LeftMenuItemBean;
import com.unicom.yiqiwo.mvp.ui.activity.ExchangeFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOMainActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;

import java.util.List;

public class DrawerLayoutGridAdapter extends SimpleRecyclerViewAdapter<LeftMenuItemBean> {
    // Parallel to classes, indexed by item position; null means the item has no target
    public String[] urls = new String[]{"http://wap.portal.example/simple/flowExchange", "http://203.0.113.10/wohut/character/characterlife", "http://wap.portal.example/integalPrize/prizeView", null, null, "http://wap.portal.example/coupons/common/userCoupons?&pagetype=android", null, null};
    /**
     * Both arrays hold eight entries, so the data list may hold at most eight items or convert
     * throws ArrayIndexOutOfBoundsException. Non-null entries sit at positions 0, 1, 2 and 5 in
     * both arrays.
     */
    public Class[] classes = new Class[]{ExchangeFlowActivity.class, WOWebViewActivity.class, WoDouLotteryActivity.class, null, null, WOWebViewActivity.class, null, null};
    private Context context;

    public DrawerLayoutGridAdapter(Context context, int layoutResID, List<LeftMenuItemBean> data) {
        super(context, layoutResID, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, LeftMenuItemBean itemBean, final int position) {

        holder.getImageView(R.id.iv_item_rv_drawerlayout).setBackgroundResource(itemBean.getIconId());
        holder.getTextView(R.id.tv_name_item).setText(itemBean.getItemName());
        TextView tv_jump = holder.getTextView(R.id.tv_jump_item);
        // For example, position 3 has a null url, so its label is always grey and inert whatever
        // the login state.
        if (urls[position] != null) {
            if (WOApplication.getInstance().getUserInfo().isLogined()) {
                holder.getTextView(R.id.tv_count_item).setText(String.valueOf(itemBean.getCount()));
                tv_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's context is cast only when clicked, so a click throws
                        // ClassCastException unless the adapter was built with a WOMainActivity.
                        WOMainActivity host = (WOMainActivity) context;
                        Intent intent = new Intent(host, classes[position]);
                        // Only web targets receive the url extra. Positions 0 and 2 start their
                        // activities with no extra, so their url entries act here only as the
                        // enabled flag.
                        if (classes[position] == WOWebViewActivity.class)
                            intent.putExtra("url", urls[position]);
                        host.startActivity(intent);
                    }
                });
                tv_jump.setTextColor(context.getResources().getColor(R.color.text_blue));
                // setOnClickListener also makes the view clickable. In the other branches the
                // explicit setClickable(false) stops a listener left on a recycled holder from
                // firing.
                tv_jump.setClickable(true);

            } else {
                holder.getTextView(R.id.tv_count_item).setText("0");
                tv_jump.setTextColor(Color.parseColor("#ff8b8a8a"));
                tv_jump.setClickable(false);
            }
        } else {
            tv_jump.setTextColor(Color.parseColor("#ff8b8a8a"));
            tv_jump.setClickable(false);
        }
        tv_jump.setText(itemBean.getBtnName());
    }
}
