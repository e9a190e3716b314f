/*
 * Finds the red packet list's RecyclerView in the layout and stores it on MyRedPacketActivity.
 * unbind clears that field and the target reference, and throws if it is called a second time.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class MyRedPacketActivity_ViewBinding<T extends MyRedPacketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyRedPacketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvMyRedPacketActivity = Utils.findRequiredViewAsType(source, R.id.rcv_my_red_packet_activity, "field 'rcvMyRedPacketActivity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvMyRedPacketActivity = null;

    this.target = null;
  }
}
