/*
 * Connects WOMainActivity's annotated fields to views found in a source view, and sends clicks on
 * three of them to the activity's onClick. The constructor looks up each view by id and fails if
 * it is missing or of the wrong type. It keeps its own reference to each clickable view. unbind
 * reverses the wiring by nulling the activity's fields and removing those listeners, and it can
 * run only once.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.SlidingMenu;

public class WOMainActivity_ViewBinding<T extends WOMainActivity> implements Unbinder {
  protected T target;

  /**
   * References to the clickable views, held separately so unbind can remove their listeners after
   * the activity's fields are nulled.
   */
  private View tvNumberDrawerlayoutView;

  private View ivSettingDrawerlayoutView;

  private View frameLayoutView;

  @UiThread
  public WOMainActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.slideMenu = Utils.findRequiredViewAsType(source, R.id.slidemenu, "field 'slideMenu'", SlidingMenu.class);
    target.civDrawerlayout = Utils.findRequiredViewAsType(source, R.id.civ_drawerlayout, "field 'civDrawerlayout'", CircleImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_number_drawerlayout, "field 'tvNumberDrawerlayout' and method 'onClick'");
    target.tvNumberDrawerlayout = Utils.castView(view, R.id.tv_number_drawerlayout, "field 'tvNumberDrawerlayout'", TextView.class);
    this.tvNumberDrawerlayoutView = view;
    // The debouncing listener drops further clicks until it is re-enabled on a later main-thread
    // pass, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipDrawerlayout = Utils.findRequiredViewAsType(source, R.id.tv_vip_drawerlayout, "field 'tvVipDrawerlayout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting_drawerlayout, "field 'ivSettingDrawerlayout' and method 'onClick'");
    target.ivSettingDrawerlayout = Utils.castView(view, R.id.iv_setting_drawerlayout, "field 'ivSettingDrawerlayout'", ImageView.class);
    this.ivSettingDrawerlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcvDrawerlayout = Utils.findRequiredViewAsType(source, R.id.rcv_drawerlayout, "field 'rcvDrawerlayout'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shadow_fl, "field 'frameLayout' and method 'onClick'");
    target.frameLayout = Utils.castView(view, R.id.shadow_fl, "field 'frameLayout'", FrameLayout.class);
    this.frameLayoutView = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tabhost = null;
    target.slideMenu = null;
    target.civDrawerlayout = null;
    target.tvNumberDrawerlayout = null;
    target.tvVipDrawerlayout = null;
    target.ivSettingDrawerlayout = null;
    target.rcvDrawerlayout = null;
    target.frameLayout = null;
    this.tvNumberDrawerlayoutView.setOnClickListener(null);
    this.tvNumberDrawerlayoutView = null;
    this.ivSettingDrawerlayoutView.setOnClickListener(null);
    this.ivSettingDrawerlayoutView = null;
    this.frameLayoutView.setOnClickListener(null);
    this.frameLayoutView = null;
    // Cleared last, so any repeat call is caught by the check above.
    this.target = null;
  }
}
