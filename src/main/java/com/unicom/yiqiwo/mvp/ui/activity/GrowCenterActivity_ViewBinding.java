/*
 * Connects GrowCenterActivity's annotated fields to views in the inflated layout and routes both
 * tab clicks to its onClick. The constructor looks up every view by id and assigns it to the
 * activity field. It keeps its own references to the two clickable views so that unbind can later
 * remove their listeners and clear every field.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.MyProgress;

public class GrowCenterActivity_ViewBinding<T extends GrowCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View everydayTaskTabView;

  private View growTaskTabView;

  @UiThread
  public GrowCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: the library fails with the quoted field description when the id is
    // missing or has the wrong type.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.my_progress_grow_center_activity, "field 'progressView'", MyProgress.class);
    target.tvGrowCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_grow_activity, "field 'tvGrowCenter'", TextView.class);
    target.tvGrowLeft = Utils.findRequiredViewAsType(source, R.id.tv_left_grow_activity, "field 'tvGrowLeft'", TextView.class);
    target.tvGrowRight = Utils.findRequiredViewAsType(source, R.id.tv_right_grow_activity, "field 'tvGrowRight'", TextView.class);
    // One lookup serves both the field and the click hook, so the listener and the field always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_everyday_task_tab_grow_center_activity, "field 'tvEverydayTaskTab' and method 'onClick'");
    target.tvEverydayTaskTab = Utils.castView(view, R.id.tv_everyday_task_tab_grow_center_activity, "field 'tvEverydayTaskTab'", TextView.class);
    everydayTaskTabView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewEverydayTaskTab = Utils.findRequiredView(source, R.id.view_everyday_task_tab_grow_center_activity, "field 'viewEverydayTaskTab'");
    view = Utils.findRequiredView(source, R.id.tv_grow_task_tab_grow_center_activity, "field 'tvGrowTaskTab' and method 'onClick'");
    target.tvGrowTaskTab = Utils.castView(view, R.id.tv_grow_task_tab_grow_center_activity, "field 'tvGrowTaskTab'", TextView.class);
    growTaskTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewGrowTaskTab = Utils.findRequiredView(source, R.id.view_grow_task_tab_grow_center_activity, "field 'viewGrowTaskTab'");
    target.rcvUsualTask = Utils.findRequiredViewAsType(source, R.id.rcv_usual_task_grow_center_activity, "field 'rcvUsualTask'", RecyclerView.class);
    target.rcvGrowTask = Utils.findRequiredViewAsType(source, R.id.rcv_grow_task_grow_center_activity, "field 'rcvGrowTask'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_grow_center_activity, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressView = null;
    target.tvGrowCenter = null;
    target.tvGrowLeft = null;
    target.tvGrowRight = null;
    target.tvEverydayTaskTab = null;
    target.viewEverydayTaskTab = null;
    target.tvGrowTaskTab = null;
    target.viewGrowTaskTab = null;
    target.rcvUsualTask = null;
    target.rcvGrowTask = null;
    target.tvTips = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    everydayTaskTabView.setOnClickListener(null);
    everydayTaskTabView = null;
    growTaskTabView.setOnClickListener(null);
    growTaskTabView = null;

    this.target = null;
  }
}
