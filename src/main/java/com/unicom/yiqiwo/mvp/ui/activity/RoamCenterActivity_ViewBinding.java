/*
 * ButterKnife binding for RoamCenterActivity. The constructor looks up every required view in
 * source and writes it into the target's fields. It gives six views debounced listeners that all
 * call target.onClick, so the activity tells them apart by view id. The binding keeps those six
 * clickable views in its own fields so unbind can detach their listeners. unbind then nulls the
 * target's fields and its own, and it may run only once per binding; a second call throws.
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
import com.unicom.yiqiwo.view.VideoDetailScrollView;

/**
 * Finds the roaming screen's views and routes the signal check, the address picker and the four
 * service rows to target.onClick.
 */
public class RoamCenterActivity_ViewBinding<T extends RoamCenterActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind relies on this to reject a second
   * call.
   */
  protected T target;
  /**
   * Kept only so unbind can clear this view's listener; the other five view fields serve the same
   * purpose.
   */
  private View viewRoamCenterCheckSignalStrengthTv;
  private View viewLlSelectAddressActivity;
  private View viewRlBtnBusinessActivity;
  private View viewRlBtnRoamActivity;
  private View viewRlBtnApnActivity;
  private View viewRlBtnCallActivity;

  @UiThread
  public RoamCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when the view is
    // missing.
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.roam_scrollview, "field 'contentScrollView'", VideoDetailScrollView.class);
    target.mLocTv = Utils.findRequiredViewAsType(source, R.id.roam_center_loc, "field 'mLocTv'", TextView.class);
    target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.roam_center_loc_operator, "field 'mCountryTv'", TextView.class);
    target.mNetWorkTv = Utils.findRequiredViewAsType(source, R.id.roam_center_data_business_data_tv, "field 'mNetWorkTv'", TextView.class);
    target.mAPNTv = Utils.findRequiredViewAsType(source, R.id.roam_center_data_apn_data_tv, "field 'mAPNTv'", TextView.class);
    target.mCallTv = Utils.findRequiredViewAsType(source, R.id.roam_center_data_call_data_tv, "field 'mCallTv'", TextView.class);
    target.mRoamTv = Utils.findRequiredViewAsType(source, R.id.roam_center_data_roam_data_tv, "field 'mRoamTv'", TextView.class);
    target.mComboTv = Utils.findRequiredViewAsType(source, R.id.roam_center_combo_tv, "field 'mComboTv'", TextView.class);
    target.mSignalStrengthTv = Utils.findRequiredViewAsType(source, R.id.roam_center_signal_strength_tv, "field 'mSignalStrengthTv'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.roam_recycler_view, "field 'mRecycleView'", RecyclerView.class);
    // This view is both stored in a field and made clickable. It is therefore looked up once with
    // findRequiredView and then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.roam_center_check_signal_strength_tv, "field 'mCheckSignalStrengthTv' and method 'onClick'");
    target.mCheckSignalStrengthTv = Utils.castView(view, R.id.roam_center_check_signal_strength_tv, "field 'mCheckSignalStrengthTv'", TextView.class);
    viewRoamCenterCheckSignalStrengthTv = view;
    // DebouncingOnClickListener ignores further clicks arriving in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clickable only; no field of the target holds this view.
    view = Utils.findRequiredView(source, R.id.ll_select_address_activity, "method 'onClick'");
    viewLlSelectAddressActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_business_activity, "method 'onClick'");
    viewRlBtnBusinessActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_roam_activity, "method 'onClick'");
    viewRlBtnRoamActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_apn_activity, "method 'onClick'");
    viewRlBtnApnActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_call_activity, "method 'onClick'");
    viewRlBtnCallActivity = view;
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
    // Copied to a local so the null check and the clearing below work on the same reference.
    T target = this.target;
    // Throws on a second unbind, because this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the bound views so the view tree is not held through
    // these fields.
    target.contentScrollView = null;
    target.mLocTv = null;
    target.mCountryTv = null;
    target.mNetWorkTv = null;
    target.mAPNTv = null;
    target.mCallTv = null;
    target.mRoamTv = null;
    target.mComboTv = null;
    target.mSignalStrengthTv = null;
    target.mRecycleView = null;
    target.mCheckSignalStrengthTv = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target.
    viewRoamCenterCheckSignalStrengthTv.setOnClickListener(null);
    viewRoamCenterCheckSignalStrengthTv = null;
    viewLlSelectAddressActivity.setOnClickListener(null);
    viewLlSelectAddressActivity = null;
    viewRlBtnBusinessActivity.setOnClickListener(null);
    viewRlBtnBusinessActivity = null;
    viewRlBtnRoamActivity.setOnClickListener(null);
    viewRlBtnRoamActivity = null;
    viewRlBtnApnActivity.setOnClickListener(null);
    viewRlBtnApnActivity = null;
    viewRlBtnCallActivity.setOnClickListener(null);
    viewRlBtnCallActivity = null;

    // Marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
