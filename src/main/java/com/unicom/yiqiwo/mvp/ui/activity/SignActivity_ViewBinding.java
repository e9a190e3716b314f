/*
 * Connects SignActivity's annotated fields to views found under a given root view and routes taps
 * on the sign button to the activity's onClick. The constructor fills every field and fails if a
 * required id is missing or has the wrong type; unbind nulls the same fields, detaches the click
 * listener and may run only once per binding.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.CalendarView;

public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View signView;

  @UiThread
  public SignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarview_sign_activity, "field 'calendarView'", CalendarView.class);
    target.rcvLottery = Utils.findRequiredViewAsType(source, R.id.rcv_grid_lottery, "field 'rcvLottery'", RecyclerView.class);
    target.tvHadSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_had_signed_days, "field 'tvHadSignedDays'", TextView.class);
    target.tvHaveFlow = Utils.findRequiredViewAsType(source, R.id.tv_have_flow_sign_activity, "field 'tvHaveFlow'", TextView.class);
    target.tvHaveWodou = Utils.findRequiredViewAsType(source, R.id.tv_have_wodou_sign_activity, "field 'tvHaveWodou'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule_activity, "field 'tvRule'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des_signed_activity, "field 'tvDes'", TextView.class);
    View view;
    // One lookup serves both the tvSign field and the click handler, hence the combined
    // description used in error messages.
    view = Utils.findRequiredView(source, R.id.tv_sign_activity, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.tv_sign_activity, "field 'tvSign'", TextView.class);
    signView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to SignActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLotteryTitle = Utils.findRequiredViewAsType(source, R.id.iv_title_lottery_activity, "field 'ivLotteryTitle'", ImageView.class);
    target.llTvsContainer = Utils.findRequiredViewAsType(source, R.id.ll_tv_container_signed_activity, "field 'llTvsContainer'", LinearLayout.class);
    // These two are used as plain Views, so no cast is applied.
    target.viewDividerNormal = Utils.findRequiredView(source, R.id.view_divider_normal_activity, "field 'viewDividerNormal'");
    target.viewDividerSigned = Utils.findRequiredView(source, R.id.view_divider_signed_activity, "field 'viewDividerSigned'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarView = null;
    target.rcvLottery = null;
    target.tvHadSignedDays = null;
    target.tvHaveFlow = null;
    target.tvHaveWodou = null;
    target.tvRule = null;
    target.tvDes = null;
    target.tvSign = null;
    target.ivLotteryTitle = null;
    target.llTvsContainer = null;
    target.viewDividerNormal = null;
    target.viewDividerSigned = null;

    // Detaching the listener stops the button from calling back into the activity after unbinding.
    signView.setOnClickListener(null);
    signView = null;

    this.target = null;
  }
}
