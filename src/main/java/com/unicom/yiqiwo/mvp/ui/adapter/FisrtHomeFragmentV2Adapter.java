/*
 * Binds each message entry of a home feed list into a card: a logo, either a picture or a text
 * body, a formatted timestamp, a title, up to three action labels and a hidden settings panel.
 * convert does the per-row binding and leans on the helpers: addTextView builds the action labels
 * and counts them, setBg styles the action bar by that count, addListener wires the settings
 * toggle, and setClickListener routes a card tap to a web page or a named activity class. The only
 * shared row state is selectPosition, which marks the one row whose settings panel is open;
 * toggling it redraws the whole list. Activity launches cast the context to WoMainActivityV2, so
 * the adapter must be built with that activity.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class FisrtHomeFragmentV2Adapter extends SimpleRecyclerViewAdapter<DefaultBean> {
    private Context context;
    private final int blue;
    private final int REQUEST_UPDATE_USERINFO = 10002;
    private float textSize;
    /**
     * Row index whose settings panel is shown; -1 means none, so at most one panel is open at a
     * time.
     */
    private int selectPosition = -1;
    private View line;


    public FisrtHomeFragmentV2Adapter(Context context, int layoutId, List<DefaultBean> data, HttpRequestHelper helper) {
        super(context, layoutId, data);
        this.context = context;
        // Resolved once here so every action label created in addTextView reuses the same color
        // value.
        blue = context.getResources().getColor(R.color.common_blue);
    }


    @Override
    protected void convert(BaseRecyclerViewHolder holder,final DefaultBean bean, final int position) {


        // Rows missing the main message or the time return early and are not bound at all.
        if (bean == null || bean.getInfomationMessageMain() == null || bean.getMessDefaultTime() == null)
            return;

        // The logo path from the entry is appended to a fixed base address; the placeholder
        // drawable shows until the image arrives.
        ImageLoader2.loadImageWithPlaceholder(context, "http://wap.portal.example" + bean.getInfomationMessageMain().getMessLogo(),
                holder.getImageView(R.id.civ_logo_item_adapter_first_v2), R.drawable.ico_tip);

        ImageView imageView = holder.getImageView(R.id.iv_content_item_adapter_first_v2);
        AlignTextView contentView = (AlignTextView) holder.getView(R.id.tv_desc_item_adapter_home_v2);

        // Picture and text are exclusive: an empty picture path shows the text body, otherwise the
        // picture replaces it.
        if (TextUtils.isEmpty(bean.getMessDefaultPicUrl())) {
            imageView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(bean.getMessDefaultText());


        } else {
            imageView.setVisibility(View.VISIBLE);

            ImageLoader2.load(context, "http://wap.portal.example" + bean.getMessDefaultPicUrl(), imageView);

            contentView.setVisibility(View.GONE);

        }


        // The month value is shifted by one before padding, matching a zero-based month; e.g. 2
        // becomes 3 and then "03", giving text such as "03-07 09:05".
        String month = changeNum(bean.getMessDefaultTime().getMonth() + 1);
        String day = changeNum(bean.getMessDefaultTime().getDate());
        String date = month + "-" + day;
        String hour = changeNum(bean.getMessDefaultTime().getHours());
        String minute = changeNum(bean.getMessDefaultTime().getMinutes());


        String time = hour + ":" + minute;
        TextView timeView = holder.getTextView(R.id.tv_time_item_adapter_first_v2);
        String s = date + " " + time;
        timeView.setText(String.valueOf(s));
        // Falls back to a fixed app title when the entry has no name.
        if (TextUtils.isEmpty(bean.getMessDefaultName())) {
            holder.getTextView(R.id.tv_title_item_adapter_first_v2).setText("一起沃");
        }else
        {
            holder.getTextView(R.id.tv_title_item_adapter_first_v2).setText(bean.getMessDefaultName());

        }

        LinearLayout linearlayout = (LinearLayout) holder.getView(R.id.ll_btns_item_adapter_first_v2);

        View line = holder.getView(R.id.view_line_item_adapter_);
        ImageButton btn_setting = (ImageButton) holder.getView(R.id.iv_btn_setting_item_adapter_first_v2);
        final RelativeLayout ll_chat =  (RelativeLayout) holder.getView(R.id.ll_chat_item_adapter_first_v2);
        // Visibility is set in both branches because rows are recycled; a reused view would
        // otherwise keep another row's open panel.
        if(selectPosition == position)
        {
            ll_chat.setVisibility(View.VISIBLE);
        }else
        {
            ll_chat.setVisibility(View.GONE);
        }

        TextView tv_hulue =  holder.getTextView(R.id.tv_ignore_item_adapter_first_v2);
        TextView tv_bzjs =  holder.getTextView(R.id.tv_never_item_adapter_first_v2);
        CompoundDrawableUtils.setCompoundDrawable(context,tv_hulue,
                R.drawable.ico_hulue,14,14, 1111);
        CompoundDrawableUtils.setCompoundDrawable(context,tv_bzjs,
                R.drawable.ico_buzaijieshou,14,14, 1111);


        // position is passed so the settings button knows which row to store in selectPosition.
        addListener(btn_setting,ll_chat,tv_hulue,tv_bzjs,position);


        // Recycled rows still hold the previous row's labels, so they are cleared before new ones
        // are added.
        if (linearlayout.getChildCount() != 0) {
            linearlayout.removeAllViews();
        }

        // Each call adds a label only for a non-empty name and returns the running count, so i3
        // ends between 0 and 3; e.g. names "A", "", "B" give 1, 1, 2.
        int i1 = addTextView(linearlayout, bean.getButtonDefaultName1(), 0);
        int i2 = addTextView(linearlayout, bean.getButtonDefaultName2(), i1);
        int i3 = addTextView(linearlayout, bean.getButtonDefaultName3(), i2);

        setBg(linearlayout, i3,line);

        View layout = holder.getView(R.id.fl_item_adapter_v2);

        // The whole card gets the tap handler, not only the action bar.
        setClickListener(bean, layout);


    }

    /**
     * 添加点击事件
     * @param btn_setting        --更多
     * @param ll_cj
     * @param tv_hulue           --忽略
     * @param tv_bzjs            --不再提醒
     * @param position           --点击位置
     */
    private void addListener(ImageButton btn_setting, final RelativeLayout ll_cj, TextView tv_hulue, TextView tv_bzjs,final int position) {
         // The panel's current visibility decides the toggle: a hidden panel opens for this row, a
         // shown one closes and resets the selection to -1; notifyDataSetChanged rebinds every
         // row, so any other open panel closes too.
         btn_setting.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if(ll_cj.getVisibility() == View.GONE)
                 {
                     selectPosition  = position;
                     notifyDataSetChanged();

                 }else
                 {
                     selectPosition = -1;
                     notifyDataSetChanged();

                 }

             }
         });

        // Both panel entries only show a toast with their own label.
        tv_hulue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showToast("忽略");
            }
        });

        tv_bzjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showToast("不再提醒");
            }
        });

    }


    /**
     * Styles the action bar by how many labels addTextView added: 0 hides the bar and the divider
     * line, 1 uses plain white, 2 and 3 use their own background drawables; any other value
     * changes nothing.
     */
    private void setBg(LinearLayout linearlayout, int position,View view) {
        switch (position) {

            case 0:
                linearlayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);

                break;
            case 1:
                linearlayout.setVisibility(View.VISIBLE);
                linearlayout.setBackgroundColor(Color.WHITE);
                view.setVisibility(View.VISIBLE);

                break;
            case 2:
                linearlayout.setVisibility(View.VISIBLE);
                linearlayout.setBackgroundResource(R.drawable.btn_bg_1);
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                linearlayout.setVisibility(View.VISIBLE);
                linearlayout.setBackgroundResource(R.drawable.btn_bg_2);
                view.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * An Android class name on the entry takes precedence: when present it is loaded by reflection
     * and started, otherwise the first button address, if any, opens in the web view activity. A
     * class name that cannot be loaded only prints its stack trace. Both paths use
     * REQUEST_UPDATE_USERINFO as the request code.
     */
    private void setClickListener(final DefaultBean bean, View layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(bean.getButtonDefaultUrl1Android())) {

                    if (!TextUtils.isEmpty(bean.getButtonDefaultUrl1())) {
                        startWebActivityForResult(bean.getButtonDefaultUrl1(), REQUEST_UPDATE_USERINFO);

                    }
                } else {
                    try {
                        startActivityForResult(Class.forName(bean.getButtonDefaultUrl1Android()),REQUEST_UPDATE_USERINFO);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Creates a centered, blue, 16sp label for a non-empty name and returns current plus one; an
     * empty or null name adds nothing and returns current unchanged.
     */
    private int addTextView(LinearLayout parent, String name, int current) {
        if (!TextUtils.isEmpty(name)) {
            current++;
            TextView textView = new TextView(context);
            textView.setText(name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(blue);
            parent.addView(textView);

            // The layout params are only available after addView, so they are changed afterwards;
            // -1 is MATCH_PARENT, and the equal weight of 1 on each label lets the labels share
            // the bar's space evenly.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.height = -1;
            layoutParams.width = -1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        return current;
    }


    /**
     * Opens the web view activity with the address under the "url" extra; the launch goes through
     * the context cast to WoMainActivityV2, so any other context type throws ClassCastException.
     */
    private void startWebActivityForResult(String url, int requestCode) {
        Intent intent = new Intent(context, WOWebViewActivity.class);
        intent.putExtra("url", url);
        ((WoMainActivityV2) context).startActivityForResult(intent, requestCode);

    }


    private void startActivityForResult(Class clazz , int requestCode)
    {
        Intent intent = new Intent(context, clazz);
        ((WoMainActivityV2) context).startActivityForResult(intent, requestCode);

    }


    /**
     * Pads single digits to two characters: 5 becomes "05", while 12 stays "12".
     */
    private String changeNum(int num) {

        if (num > 9) {
            return String.valueOf(num);
        }
        return String.valueOf("0" + num);


    }


}
