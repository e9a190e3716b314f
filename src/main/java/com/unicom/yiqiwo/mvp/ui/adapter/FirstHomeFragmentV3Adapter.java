/*
 * Shows one message card per DefaultBean on the home feed: a round avatar, text, a month-day
 * hour:minute stamp and a label, with the whole card clickable. Beans missing the main info
 * message or the time are skipped without touching the row's views. A click prefers an activity
 * class named in the bean's Android URL field, loaded by reflection, and otherwise opens the plain
 * URL in WOWebViewActivity.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.widget.CircleImageView;

import java.util.List;

public class FirstHomeFragmentV3Adapter extends SimpleRecyclerViewAdapter<DefaultBean> {

    public FirstHomeFragmentV3Adapter(Context context, int layoutResID, List<DefaultBean> data) {
        super(context, layoutResID, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, final DefaultBean bean, int position) {
        if (bean == null
                || bean.getInfomationMessageMain() == null
                || bean.getMessDefaultTime() == null)
            return;

        // The logo field is appended to a fixed host prefix, so it must hold a path rather than a
        // full URL.
        ImageLoader2.loadImageWithPlaceholder(context, "http://wap.portal.example" + bean.getInfomationMessageMain().getMessLogo(),
                (CircleImageView) holder.getView(R.id.civ_head_item_adapter_fragment_v3), R.drawable.ico_tip);
        holder.getImageView(R.id.iv_logo_item_adapter_fragment_v3).setVisibility(View.GONE);

        // The explicit empty string in the else branch clears text left from a recycled row.
        if (!TextUtils.isEmpty(bean.getMessDefaultText()))
            holder.getTextView(R.id.tv_content_item_adapter_fragmnet_v3).setText(bean.getMessDefaultText());
        else
            holder.getTextView(R.id.tv_content_item_adapter_fragmnet_v3).setText("");

        // Each part is padded to two digits. For example, month value 2 plus one gives "03", day
        // 15 stays "15", hour 9 and minute 5 give "09:05", and the result reads "03-15 09:05".
        String date = changeNum(bean.getMessDefaultTime().getMonth() + 1) + "-" + changeNum(bean.getMessDefaultTime().getDate());
        String time = changeNum(bean.getMessDefaultTime().getHours()) + ":" + changeNum(bean.getMessDefaultTime().getMinutes());
        holder.getTextView(R.id.tv_time_item_adapter_fragment_v3).setText(String.valueOf(date + " " + time));

        // A null or empty name falls back to a fixed default label.
        if (!TextUtils.isEmpty(bean.getMessDefaultName()))
            holder.getTextView(R.id.tv_label_item_adapter_fragment_v3).setText(bean.getMessDefaultName());
        else
            holder.getTextView(R.id.tv_label_item_adapter_fragment_v3).setText("乐享");

        setClickListener(bean, holder.getView(R.id.ll_item_adapter_fragment_v3));


    }


    private void setClickListener(final DefaultBean bean, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Android class name wins whenever it is non-empty, and the web URL is used
                // only when it is empty; if both are empty the click does nothing. A class name
                // that does not resolve only prints its stack trace, and nothing opens.
                if (TextUtils.isEmpty(bean.getButtonDefaultUrl1Android())) {
                    if (!TextUtils.isEmpty(bean.getButtonDefaultUrl1()))
                        startWebActivity(bean.getButtonDefaultUrl1());

                } else {
                    if (!TextUtils.isEmpty(bean.getButtonDefaultUrl1Android()))
                        try {
                            startActivity(Class.forName(bean.getButtonDefaultUrl1Android()));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }

    /**
     * Both start helpers cast context to Activity, so a non-Activity context makes the click throw
     * ClassCastException.
     */
    private void startActivity(Class aClass) {
        Intent intent = new Intent(context, aClass);
        ((Activity) context).startActivity(intent);
    }



    private void startWebActivity(String url) {
        Intent intent = new Intent(context, WOWebViewActivity.class);
        intent.putExtra("url", url);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07", 10 gives "10".
     */
    private String changeNum(int tem) {
        return tem > 9 ? String.valueOf(tem) : String.valueOf("0" + tem);
    }
}
