/*
 * Butter Knife binding for the tab and pager fields. The constructor fills the target's fields
 * from the source view and fails if either view is missing or has the wrong type. unbind clears
 * both fields and the target.
 */
package com.unicom.yiqiwo.base.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class BaseViewPagerActivity_ViewBinding<T extends BaseViewPagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseViewPagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
