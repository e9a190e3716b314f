/*
 * Fills the six view fields of EveryDayRedPacketsActivity by id from the inflated layout, checking
 * each type, and sends clicks on the open button and the "my red packets" text to the activity's
 * onClick through debouncing listeners. The two clickable views are kept so unbind can detach
 * their listeners, and unbind also nulls the activity's fields and this binder's target.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;

public class EveryDayRedPacketsActivity_ViewBinding<T extends EveryDayRedPacketsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the open button.
   */
  private View openView;

  private View myRedPacketView;

  @UiThread
  public EveryDayRedPacketsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or its view has the wrong type, so
    // layout mismatches show up when the screen is bound.
    target.llRedPacketBg = Utils.findRequiredViewAsType(source, R.id.ll_red_packet_bg_activity, "field 'llRedPacketBg'", LinearLayout.class);
    // The list must be an AutoPollRecyclerView, because the activity calls start on it.
    target.rcvRedPacketActivity = Utils.findRequiredViewAsType(source, R.id.rcv_red_packet_activity, "field 'rcvRedPacketActivity'", AutoPollRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_open_red_packet_activity, "field 'btnOpen' and method 'onClick'");
    target.btnOpen = Utils.castView(view, R.id.btn_open_red_packet_activity, "field 'btnOpen'", Button.class);
    openView = view;
    // The debouncing listener drops rapid repeat taps, and setBgAfterOpen later disables the
    // button as a further guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id contains "tv", but the layout must supply a LinearLayout here.
    target.llAnimation = Utils.findRequiredViewAsType(source, R.id.tv_result_open_animation, "field 'llAnimation'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result_red_packet, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_red_packet_activity, "field 'tvMyRedPacketBtn' and method 'onClick'");
    target.tvMyRedPacketBtn = Utils.castView(view, R.id.tv_my_red_packet_activity, "field 'tvMyRedPacketBtn'", TextView.class);
    myRedPacketView = view;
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
    // Null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRedPacketBg = null;
    target.rcvRedPacketActivity = null;
    target.btnOpen = null;
    target.llAnimation = null;
    target.tvResult = null;
    target.tvMyRedPacketBtn = null;

    // Listeners are removed before the views are dropped so the inner classes stop holding the
    // activity.
    openView.setOnClickListener(null);
    openView = null;
    myRedPacketView.setOnClickListener(null);
    myRedPacketView = null;

    this.target = null;
  }
}
