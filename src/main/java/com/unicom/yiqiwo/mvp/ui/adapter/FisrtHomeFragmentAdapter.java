/*
 * Shows one message bubble per DefaultBean in the first home feed, choosing its layout from the
 * bean's message type, and gives the button and the bubble the same click handling. Type 1 shows
 * text only, type 3 adds a picture, and any other type adds both the picture and a button labelled
 * with the first button name. A click on a type other than 1 starts one of two targets for a
 * result with request code 10002: the activity class named in the bean's Android URL field, found
 * by reflection, or WOWebViewActivity with the plain URL.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.mvp.ui.activity.WOMainActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

public class FisrtHomeFragmentAdapter extends SimpleRecyclerViewAdapter<DefaultBean> {
    private Context context;
    /**
     * Every launch from this adapter uses this request code, so WOMainActivity gets the same code
     * back whichever target was opened.
     */
    private final int REQUEST_UPDATE_USERINFO = 10002;

    public FisrtHomeFragmentAdapter(Context context, int layoutResID, List<DefaultBean> data, HttpRequestHelper httpRequestHelper) {
        super(context, layoutResID, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, final DefaultBean bean, int position) {
        // Beans missing the main message or the time are skipped entirely, and no views or
        // listeners are set for that row.
        if (bean == null
                || bean.getInfomationMessageMain() == null
                || bean.getMessDefaultTime() == null)
            return;

        ImageLoader2.loadImage(context, "http://wap.portal.example" + bean.getInfomationMessageMain().getMessLogo(),
                holder.getImageView(R.id.icon_civ));

        TextView tv_btn = holder.getTextView(R.id.tv_btn_item);
        // type is captured as final, so the listener acts on the value read at bind time.
        final int type = bean.getMessDefaultType();

        // Visibility is set in every branch, so a recycled row that last showed a picture or a
        // button is reset here.
        if (type == 1) {
            holder.getImageView(R.id.iv_pic_item)
                    .setVisibility(View.GONE);
            tv_btn.setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.iv_pic_item)
                    .setVisibility(View.VISIBLE);
            // The picture path is appended to a fixed host prefix and is loaded only for types
            // other than 1.
            ImageLoader2.loadImage(context, "http://wap.portal.example" + bean.getMessDefaultPicUrl(),
                    holder.getImageView(R.id.iv_pic_item));
            if (type == 3) {
                tv_btn.setVisibility(View.GONE);
            } else {
                tv_btn.setVisibility(View.VISIBLE);
                tv_btn.setText(bean.getButtonDefaultName1());
            }
        }
        holder.getTextView(R.id.tv_item_content_rv)
                .setText(bean.getMessDefaultText());
        // Date and time are padded separately into two views. For example, month value 11 plus
        // one, day 3, hour 8 and minute 30 give "12-03" and "08:30".
        String date = changeNum(bean.getMessDefaultTime().getMonth() + 1) + "-" + changeNum(bean.getMessDefaultTime().getDate());
        String time = changeNum(bean.getMessDefaultTime().getHours()) + ":" + changeNum(bean.getMessDefaultTime().getMinutes());
        holder.getTextView(R.id.tv_date_item)
                .setText(date);
        holder.getTextView(R.id.tv_time_item)
                .setText(time);
        holder.getTextView(R.id.tv_title_item).setText(bean.getMessDefaultTitle());

        // Both views get the same listener. For type 1 the button is hidden and the bubble's
        // listener does nothing, so type-1 rows react to no click.
        setClickListener(bean, tv_btn, type);
        setClickListener(bean, holder.getView(R.id.bubble_item), type);
    }

    private void setClickListener(final DefaultBean bean, View view, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty Android class name takes priority. Otherwise WOWebViewActivity
                // starts with the URL field exactly as stored. An unresolvable class name prints
                // its stack trace, and nothing opens.
                if (type != 1)
                    if (TextUtils.isEmpty(bean.getButtonDefaultUrl1Android()))
                        startWebActivityForResult(bean.getButtonDefaultUrl1(), REQUEST_UPDATE_USERINFO);
                    else
                    {
                        try {
                            startActivityForResult(Class.forName(bean.getButtonDefaultUrl1Android()), REQUEST_UPDATE_USERINFO);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    }

    /**
     * Same two-digit padding: 5 gives "05", 12 gives "12".
     */
    private String changeNum(int tem) {
        return tem > 9 ? String.valueOf(tem) : String.valueOf("0" + tem);
    }

    /**
     * Both launch helpers cast context to WOMainActivity, so the adapter must be created with that
     * activity or clicks throw ClassCastException.
     */
    private void startWebActivityForResult(String url, int requestCode) {
        Intent intent = new Intent(context, WOWebViewActivity.class);
        intent.putExtra("url", url);
        ((WOMainActivity) context).startActivityForResult(intent, requestCode);
    }

    private void startActivityForResult(Class aClass, int requestCode) {
        Intent intent = new Intent(context, aClass);
        ((WOMainActivity) context).startActivityForResult(intent, requestCode);
    }
}
