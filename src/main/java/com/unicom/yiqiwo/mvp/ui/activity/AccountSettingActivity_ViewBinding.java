/*
 * Connects AccountSettingActivity's layout to its fields. The constructor finds the four setting
 * rows and the logout button, keeps each in its own field, and sends their clicks through
 * debouncing listeners to target.onClick. It then binds the cache, name and phone labels without
 * listeners. unbind nulls every target field, removes the five listeners and finally clears
 * target, so a second call throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class AccountSettingActivity_ViewBinding<T extends AccountSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the five clickable views is kept only so unbind can remove its listener.
   */
  private View headView;

  private View nameView;

  private View changeView;

  private View cleanView;

  private View logoutView;

  @UiThread
  public AccountSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the found view is not
    // the requested type, so a layout mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.fl_head_account_setting_activity, "field 'flHeadAccountSettingActivity' and method 'onClick'");
    target.flHeadAccountSettingActivity = Utils.castView(view, R.id.fl_head_account_setting_activity, "field 'flHeadAccountSettingActivity'", FrameLayout.class);
    headView = view;
    // The debouncing listener ignores a burst of rapid taps, so a double tap does not open the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_name_account_setting_activity, "field 'flNameAccountSettingActivity' and method 'onClick'");
    target.flNameAccountSettingActivity = Utils.castView(view, R.id.fl_name_account_setting_activity, "field 'flNameAccountSettingActivity'", FrameLayout.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_change_account_setting_activity, "field 'flChangeAccountSettingActivity' and method 'onClick'");
    target.flChangeAccountSettingActivity = Utils.castView(view, R.id.fl_change_account_setting_activity, "field 'flChangeAccountSettingActivity'", FrameLayout.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clean_account_setting_activity, "field 'flCleanAccountSettingActivity' and method 'onClick'");
    target.flCleanAccountSettingActivity = Utils.castView(view, R.id.fl_clean_account_setting_activity, "field 'flCleanAccountSettingActivity'", FrameLayout.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logout button is bound as a TextView, and castView checks that type.
    view = Utils.findRequiredView(source, R.id.tv_btn_logout_account_setting, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn_logout_account_setting, "field 'tvBtn'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three labels only display values, so they are bound without listeners.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache_account_setting_activity, "field 'tvCache'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_account_setting_activity, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_account_setting_activity, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flHeadAccountSettingActivity = null;
    target.flNameAccountSettingActivity = null;
    target.flChangeAccountSettingActivity = null;
    target.flCleanAccountSettingActivity = null;
    target.tvBtn = null;
    target.tvCache = null;
    target.tvName = null;
    target.tvPhone = null;

    // Removing each listener drops the anonymous objects that reference target, so the views no
    // longer keep the activity reachable.
    headView.setOnClickListener(null);
    headView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // Cleared last because the guard above checks it to detect a repeated unbind.
    this.target = null;
  }
}
