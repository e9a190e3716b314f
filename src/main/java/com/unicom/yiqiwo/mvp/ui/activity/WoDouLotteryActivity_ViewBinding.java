/*
 * Connects a WoDouLotteryActivity to its layout. The constructor writes eight required views into
 * the activity's fields, including the rotating wheel image and the auto-scrolling record list. It
 * also hooks the start button and the my-prize button to the activity's onClick. The my-prize
 * button is looked up only for its listener, so it has no field in the activity. unbind nulls the
 * eight fields, removes both listeners and clears target, and calling it again throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;

public class WoDouLotteryActivity_ViewBinding<T extends WoDouLotteryActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the click listeners; myPrizeView is the only reference kept to
     * that button.
     */
    private View startButtonView;
    private View myPrizeView;

    @UiThread
    public WoDouLotteryActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.tvWodouchouLotteryBg = Utils.findRequiredViewAsType(source, R.id.tv_wodouchou_lottery_bg, "field 'tvWodouchouLotteryBg'", ImageView.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule_wodou_lottery_activity, "field 'tvRule'", TextView.class);
        target.tvHave = Utils.findRequiredViewAsType(source, R.id.tv_have_count_wodou, "field 'tvHave'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_wodou_lottery, "field 'tvTitle'", TextView.class);
        target.rcvWoDouRecord = Utils.findRequiredViewAsType(source, R.id.rcv_wo_dou_record, "field 'rcvWoDouRecord'", AutoPollRecyclerView.class);
        target.ivZhuanpan = Utils.findRequiredViewAsType(source, R.id.iv_zhuanpan, "field 'ivZhuanpan'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_btn_start_lottery, "field 'btnStartLottery' and method 'onClick'");
        target.btnStartLottery = Utils.castView(view, R.id.iv_btn_start_lottery, "field 'btnStartLottery'", ImageView.class);
        startButtonView = view;
        // Debounced, so a burst of taps reaches onClick once; onClick's own isSpinning check
        // covers taps spread over a whole spin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRemainCountWodou = Utils.findRequiredViewAsType(source, R.id.tv_remain_count_wodou, "field 'tvRemainCountWodou'", TextView.class);
        // The lookup text names only the method, since this view is bound for clicks alone.
        view = Utils.findRequiredView(source, R.id.tv_btn_my_prize, "method 'onClick'");
        myPrizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reached on a second call, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvWodouchouLotteryBg = null;
        target.tvRule = null;
        target.tvHave = null;
        target.tvTitle = null;
        target.rcvWoDouRecord = null;
        target.ivZhuanpan = null;
        target.btnStartLottery = null;
        target.tvRemainCountWodou = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        startButtonView.setOnClickListener(null);
        startButtonView = null;

        myPrizeView.setOnClickListener(null);
        myPrizeView = null;

        this.target = null;
    }
}
