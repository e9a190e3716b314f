/*
 * Shows four daily grow-center tasks, where the row position, not the data, decides each row's
 * icon, title and button. convert draws the label through setDrawable and the button through
 * setButton, and a non-null ctime on the item marks the task as done. An unfinished task's button
 * opens that task's activity for a result, which the hosting activity receives under
 * REQUEST_UPDATE. Positions beyond 3 get no icon, label or button text from this code.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.DayDetailsBean;
import com.unicom.yiqiwo.mvp.ui.activity.EveryDayRedPacketsActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;

import java.util.List;

public class UsualTaskAdapter extends SimpleRecyclerViewAdapter<DayDetailsBean> {
    private Context context;
    private List<DayDetailsBean> list;
    /**
     * Request code used when a task activity is started for a result.
     */
    private final int REQUEST_UPDATE = 0;

    public UsualTaskAdapter(Context context, int layoutId, List<DayDetailsBean> list) {
        super(context, layoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, DayDetailsBean item, int position) {
        TextView tv_1 = helper.getTextView(R.id.tv_label_item_grow_center_adapter);

        // Only the lottery row, position 3, gets its tip text set here.
        if (position == 3) {
            helper.getTextView(R.id.tv_tips_item_adapter_grow_center).setText("+1成长值");
        }

        setDrawable(tv_1, position);

        // A non-null ctime counts as completed.
        if (item.getCtime() != null) {
            setButton(helper.getButton(R.id.btn_item_adapter_grow_center), position, true);
        } else {
            setButton(helper.getButton(R.id.btn_item_adapter_grow_center), position, false);
        }

    }

    /**
     * Sets the icon and title by position: 0 is login, 1 sign-in, 2 red packet and 3 first lottery
     * of the day. Each icon is sized 24 by 24.
     */
    public void setDrawable(TextView tv, int position) {
        switch (position) {
            case 0:
                CompoundDrawableUtils.setCompoundDrawable(context, tv, R.drawable.img_czzx_jrdl, 24, 24, 1111);
                tv.setText("今日登录");
                break;
            case 1:
                CompoundDrawableUtils.setCompoundDrawable(context, tv, R.drawable.img_czzx_jrqd, 24, 24, 1111);
                tv.setText("今日签到");
                break;
            case 2:
                CompoundDrawableUtils.setCompoundDrawable(context, tv, R.drawable.img_czzx_jrhb, 24, 24, 1111);
                tv.setText("今日红包");
                break;
            case 3:
                CompoundDrawableUtils.setCompoundDrawable(context, tv, R.drawable.img_czzx_mrcj, 24, 24, 1111);
                tv.setText("每日首次抽奖");
                break;

        }
    }

    public void setDatas(List<DayDetailsBean> list) {
        // Replaces the list reference and redraws all rows.
        this.datas = list;
        notifyDataSetChanged();
    }

    public void setButton(Button btn, int position, boolean isFinish) {
        switch (position) {
            // The login row is always shown as completed and disabled, whatever isFinish says.
            case 0:
                btn.setText("已完成");
                btn.setSelected(true);
                btn.setEnabled(false);
                break;
            case 1:
                setIsFinish(btn, isFinish, "去签到", SignActivity.class);
                break;
            case 2:
                setIsFinish(btn, isFinish, "去领取", EveryDayRedPacketsActivity.class);
                break;
            case 3:
                setIsFinish(btn, isFinish, "去抽奖", WoDouLotteryActivity.class);
                break;
        }
    }

    /**
     * A selected, disabled button means the task is finished; otherwise the button shows the given
     * text and is clickable. For example, position 1 with no ctime gives a button that reads 去签到
     * and opens SignActivity.
     */
    private void setIsFinish(Button btn, boolean isFinish, String text, final Class clz) {
        if (isFinish) {
            btn.setText("已完成");
            btn.setSelected(true);
            btn.setEnabled(false);
        } else {
            btn.setText(text);
            btn.setSelected(false);
            btn.setEnabled(true);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, since startActivityForResult is called on
                    // it.
                    Intent intent = new Intent(context, clz);
                    ((Activity) context).startActivityForResult(intent, REQUEST_UPDATE);
                }
            });
        }
    }
}
