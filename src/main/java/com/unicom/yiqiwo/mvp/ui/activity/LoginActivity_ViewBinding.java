/*
 * Connects LoginActivity's fields and clicks to the inflated layout. Each required view is looked
 * up by id, cast and stored on target. Six clickable views get a DebouncingOnClickListener that
 * forwards to target.onClick, which tells them apart by id. Those six views are also kept here so
 * unbind can detach their listeners; unbind nulls every bound field and drops target.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null by unbind and used as the guard against unbinding twice.
   */
  protected T target;

  /**
   * This field and the five after it hold the clickable views only so unbind can clear their
   * listeners.
   */
  private View view2131689680;

  private View view2131689681;

  private View view2131689696;

  private View view2131689695;

  private View view2131689697;

  private View view2131689698;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing view reports what needed
    // it.
    view = Utils.findRequiredView(source, R.id.login_type_btn_account, "field 'tvBtnAccount' and method 'onClick'");
    target.tvBtnAccount = Utils.castView(view, R.id.login_type_btn_account, "field 'tvBtnAccount'", TextView.class);
    view2131689680 = view;
    // The debouncing listener drops clicks that repeat in quick succession before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_type_btn_auth, "field 'tvBtnAuth' and method 'onClick'");
    target.tvBtnAuth = Utils.castView(view, R.id.login_type_btn_auth, "field 'tvBtnAuth'", TextView.class);
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.login_type_account_layout, "field 'layoutPwd'", LinearLayout.class);
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg_login_activity, "field 'layoutMsg'", LinearLayout.class);
    target.etPwdLoginActivity1 = Utils.findRequiredViewAsType(source, R.id.et_pwd_login_activity_1, "field 'etPwdLoginActivity1'", EditText.class);
    target.etPwdLoginActivity2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_login_activity_2, "field 'etPwdLoginActivity2'", EditText.class);
    target.etMsgLoginActivity1 = Utils.findRequiredViewAsType(source, R.id.et_msg_login_activity_1, "field 'etMsgLoginActivity1'", EditText.class);
    target.etMsgLoginActivity2 = Utils.findRequiredViewAsType(source, R.id.et_msg_login_activity_2, "field 'etMsgLoginActivity2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_login_activity, "field 'tvBtnLoginActivity' and method 'onClick'");
    target.tvBtnLoginActivity = Utils.castView(view, R.id.tv_btn_login_activity, "field 'tvBtnLoginActivity'", TextView.class);
    view2131689696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_message_login_activity, "field 'tvGetMessage' and method 'onClick'");
    target.tvGetMessage = Utils.castView(view, R.id.tv_get_message_login_activity, "field 'tvGetMessage'", TextView.class);
    view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register and browse views have no field on the activity; they are bound only for their
    // click.
    view = Utils.findRequiredView(source, R.id.login_register_tv, "method 'onClick'");
    view2131689697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_browse_tv, "method 'onClick'");
    view2131689698 = view;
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
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBtnAccount = null;
    target.tvBtnAuth = null;
    target.layoutPwd = null;
    target.layoutMsg = null;
    target.etPwdLoginActivity1 = null;
    target.etPwdLoginActivity2 = null;
    target.etMsgLoginActivity1 = null;
    target.etMsgLoginActivity2 = null;
    target.tvBtnLoginActivity = null;
    target.tvGetMessage = null;

    // Each listener is detached before its reference is dropped, so the view no longer calls into
    // the activity.
    view2131689680.setOnClickListener(null);
    view2131689680 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689698.setOnClickListener(null);
    view2131689698 = null;

    // Clearing target makes any later unbind call throw.
    this.target = null;
  }
}
