/*
 * Ties CouponActivity's six view fields to views found by id in the inflated layout, and sends
 * clicks on the three tab labels to the activity's onClick through debouncing listeners that drop
 * rapid repeat clicks. The three clickable views are also kept here so that unbind can detach
 * their listeners. unbind then nulls the activity's fields and this binder's target, so a second
 * call fails.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View tab1View;

  private View tab2View;

  private View tab3View;

  @UiThread
  public CouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, so a layout without this tab fails
    // here instead of leaving a null field.
    View view = Utils.findRequiredView(source, R.id.tv_tab_coupon_activity_1, "field 'tvTabCouponActivity1' and method 'onClick'");
    // castView throws if the view found is not a TextView.
    target.tvTabCouponActivity1 = Utils.castView(view, R.id.tv_tab_coupon_activity_1, "field 'tvTabCouponActivity1'", TextView.class);
    tab1View = view;
    // Every tab label shares one onClick, which tells tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The underline views are stored as plain View with no cast, since only their visibility is
    // changed.
    target.tvTabLineCouponActivity1 = Utils.findRequiredView(source, R.id.tv_tab_line_coupon_activity_1, "field 'tvTabLineCouponActivity1'");
    view = Utils.findRequiredView(source, R.id.tv_tab_coupon_activity_2, "field 'tvTabCouponActivity2' and method 'onClick'");
    target.tvTabCouponActivity2 = Utils.castView(view, R.id.tv_tab_coupon_activity_2, "field 'tvTabCouponActivity2'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTabLineCouponActivity2 = Utils.findRequiredView(source, R.id.tv_tab_line_coupon_activity_2, "field 'tvTabLineCouponActivity2'");
    view = Utils.findRequiredView(source, R.id.tv_tab_coupon_activity_3, "field 'tvTabCouponActivity3' and method 'onClick'");
    target.tvTabCouponActivity3 = Utils.castView(view, R.id.tv_tab_coupon_activity_3, "field 'tvTabCouponActivity3'", TextView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTabLineCouponActivity3 = Utils.findRequiredView(source, R.id.tv_tab_line_coupon_activity_3, "field 'tvTabLineCouponActivity3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTabCouponActivity1 = null;
    target.tvTabLineCouponActivity1 = null;
    target.tvTabCouponActivity2 = null;
    target.tvTabLineCouponActivity2 = null;
    target.tvTabCouponActivity3 = null;
    target.tvTabLineCouponActivity3 = null;

    // Removing the listeners stops their inner classes from holding the activity after unbind.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;

    this.target = null;
  }
}
