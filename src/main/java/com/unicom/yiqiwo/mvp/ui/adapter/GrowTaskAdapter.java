/*
 * Renders a list of growth tasks where the row position, not the entry, picks the label and button
 * behavior, for positions 0 to 3. An entry counts as done when its ctime is set; done rows show a
 * selected, disabled button, open rows show an action text and open a web page on tap. Row 0 shows
 * as done whatever its entry holds. Positions beyond 3 get neither a label nor a button setup.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.MissionDetailsBean;
import com.unicom.yiqiwo.mvp.ui.activity.EveryDayRedPacketsActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;

import java.util.List;

public class GrowTaskAdapter extends SimpleRecyclerViewAdapter<MissionDetailsBean> {
    private final int REQUEST_UPDATE = 0;
    private Context context;

    public GrowTaskAdapter(Context context, int layoutId, List<MissionDetailsBean> data) {

        super(context, layoutId, data);
        this.context = context;
    }


    /**
     * 成长任务
     */

    @Override
    protected void convert(BaseRecyclerViewHolder holder, final MissionDetailsBean bean, final int position) {
        TextView tv_label = holder.getTextView(R.id.tv_label_item_grow_task_center_adapter);
        setLabel(tv_label, position);
        Button button = holder.getButton(R.id.btn_item_adapter_grow_task_center);
        boolean isFinish;

        // A non-null ctime is the only completion signal read here.
        if (bean.getCtime() != null) {
            isFinish = true;
            setButton(button, position, isFinish);
        } else {
            isFinish = false;
            setButton(button, position, isFinish);

        }
    }


    /**
     * Maps positions 0 to 3 to fixed task labels; other positions leave the text unchanged.
     */
    public void setLabel(TextView view, int position) {
        switch (position) {
            case 0:
                view.setText("验证手机号码");
                break;
            case 1:

                view.setText("注册成为创富用户");
                break;
            case 2:

                view.setText("注册成为沃视频用户");

                break;
            case 3:

                view.setText("首次测评信用购分数");

                break;
        }


    }

    /**
     * Position 0 is shown as completed without looking at isFinish; positions 1 to 3 go through
     * setIsFinish with their action text and activity class.
     */
    public void setButton(Button button, int position, boolean isFinish) {
        switch (position) {
            case 0:
                button.setText("已完成");
                button.setSelected(true);
                button.setEnabled(false);
                break;
            case 1:
                setIsFinish(button, isFinish, "去注册", SignActivity.class, position);
                break;
            case 2:

                setIsFinish(button, isFinish, "去注册", EveryDayRedPacketsActivity.class, position);
                break;
            case 3:
                setIsFinish(button, isFinish, "去测评", WoDouLotteryActivity.class, position);
                break;
        }

    }


    /**
     * Finished tasks get a selected, disabled button; unfinished ones get the action text, are
     * enabled and receive a tap handler that picks a fixed web address by position: 1 and 2 each
     * open their own page in the web view, and 3 opens nothing.
     */
    private void setIsFinish(Button button, boolean finish, String string, Class className, final int position) {
        if (finish) {
            button.setText("已完成");
            button.setSelected(true);
            button.setEnabled(false);

        } else {
            button.setText(string);
            button.setSelected(false);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The casts require the adapter's context to be a FragmentActivity.
                    if (position == 1) {
                        UiUtils.openWebView((FragmentActivity)context,"http://www.partner.example/client/product_list.html?app=wo");
                    }else if (position ==2) {
                        UiUtils.openWebView((FragmentActivity)context,"http://tv.portal.example");

                    }

                }
            });

        }


    }


}
