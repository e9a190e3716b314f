/*
 * Binds the views of the second main-screen layout into fields of a WoMainActivityV2 and sends
 * nine clickable views to its single onClick method. The constructor looks up each view by id
 * inside the given source view, casts it to the field's type, and for clickable views installs a
 * ButterKnife debouncing listener that passes the clicked view to target.onClick. Each listened-to
 * view is also kept in a private field so that unbind can detach its listener later. Construct
 * once after the layout exists, and call unbind once at teardown, because a second unbind throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.DragFloatActionButton;
import com.unicom.yiqiwo.view.SlidingMenu;

/**
 * T lets a subclass of WoMainActivityV2 use these bindings. target stays non-null from
 * construction until unbind clears it, and unbind treats that null as its marker that the work is
 * already done.
 */
public class WoMainActivityV2_ViewBinding<T extends WoMainActivityV2> implements Unbinder {
  protected T target;

  /**
   * Holds the name label only so unbind can remove its click listener; the other private view
   * fields below do the same for their views.
   */
  private View viewNameDrawer;

  private View viewAssetDrawer;

  private View viewGrowDrawer;

  private View viewAccountDrawer;

  private View viewAboutDrawer;

  private View viewLogoDrawer;

  private View viewFloat;

  private View viewPersonButton;

  private View viewAddButton;

  /**
   * Each required lookup throws IllegalStateException when the id is absent from source or the
   * view has the wrong class, and the quoted description only feeds that message. A layout missing
   * any of these ids therefore fails here rather than later with a null field.
   */
  @UiThread
  public WoMainActivityV2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.realtabcontentV2 = Utils.findRequiredViewAsType(source, R.id.realtabcontent_v2, "field 'realtabcontentV2'", FrameLayout.class);
    target.tabcontentV2 = Utils.findRequiredViewAsType(source, R.id.tabcontent_v2, "field 'tabcontentV2'", FrameLayout.class);
    target.tabhostV2 = Utils.findRequiredViewAsType(source, R.id.tabhost_v2, "field 'tabhostV2'", FragmentTabHost.class);
    target.slidemenuV2 = Utils.findRequiredViewAsType(source, R.id.slidemenu_v2, "field 'slidemenuV2'", SlidingMenu.class);
    // Clickable views go through the shared local view: looked up, cast, stored, then given a
    // listener. Each private field must be assigned before the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.tv_name_drawer, "field 'tvNameDrawer' and method 'onClick'");
    target.tvNameDrawer = Utils.castView(view, R.id.tv_name_drawer, "field 'tvNameDrawer'", TextView.class);
    viewNameDrawer = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick, so the activity has to tell the views
        // apart through the View it receives, for example by its id.
        target.onClick(v);
      }
    });
    target.tvSignDrawerV2 = Utils.findRequiredViewAsType(source, R.id.tv_sign_drawer_v2, "field 'tvSignDrawerV2'", TextView.class);
    target.tvRedPacketDrawerV2 = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_drawer_v2, "field 'tvRedPacketDrawerV2'", TextView.class);
    target.tvLotteryDrawerV2 = Utils.findRequiredViewAsType(source, R.id.tv_lottery_drawer_v2, "field 'tvLotteryDrawerV2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_asset_drawer_v2, "field 'tvAssetDrawerV2' and method 'onClick'");
    target.tvAssetDrawerV2 = Utils.castView(view, R.id.tv_asset_drawer_v2, "field 'tvAssetDrawerV2'", TextView.class);
    viewAssetDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grow_drawer_v2, "field 'tvGrowDrawerV2' and method 'onClick'");
    target.tvGrowDrawerV2 = Utils.castView(view, R.id.tv_grow_drawer_v2, "field 'tvGrowDrawerV2'", TextView.class);
    viewGrowDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_drawer_v2, "field 'tvAccountDrawerV2' and method 'onClick'");
    target.tvAccountDrawerV2 = Utils.castView(view, R.id.tv_account_drawer_v2, "field 'tvAccountDrawerV2'", TextView.class);
    viewAccountDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_drawer_v2, "field 'tvAboutDrawerV2' and method 'onClick'");
    target.tvAboutDrawerV2 = Utils.castView(view, R.id.tv_about_drawer_v2, "field 'tvAboutDrawerV2'", TextView.class);
    viewAboutDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank_drawer_v2, "field 'tvRank'", TextView.class);
    // viewShadow and statusView are bound as plain View with no type check, so any view class
    // under these two ids is accepted.
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow_main_activity_v2, "field 'viewShadow'");
    target.statusView = Utils.findRequiredView(source, R.id.view_status_main_activity_v2, "field 'statusView'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.rl_head_toolbar_main_activity_v2, "field 'toolBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_logo_drawer, "field 'circleImageView' and method 'onClick'");
    target.circleImageView = Utils.castView(view, R.id.civ_logo_drawer, "field 'circleImageView'", CircleImageView.class);
    viewLogoDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_float, "field 'floatActionButton' and method 'onClick'");
    target.floatActionButton = Utils.castView(view, R.id.view_float, "field 'floatActionButton'", DragFloatActionButton.class);
    viewFloat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The person and add buttons are only listened to and not stored on the activity. The private
    // fields are the only references this binding keeps to them.
    view = Utils.findRequiredView(source, R.id.iv_btn_person_home_activity_v2, "method 'onClick'");
    viewPersonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_add_home_activity_v2, "method 'onClick'");
    viewAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.realtabcontentV2 = null;
    target.tabcontentV2 = null;
    target.tabhostV2 = null;
    target.slidemenuV2 = null;
    target.tvNameDrawer = null;
    target.tvSignDrawerV2 = null;
    target.tvRedPacketDrawerV2 = null;
    target.tvLotteryDrawerV2 = null;
    target.tvAssetDrawerV2 = null;
    target.tvGrowDrawerV2 = null;
    target.tvAccountDrawerV2 = null;
    target.tvAboutDrawerV2 = null;
    target.tvRank = null;
    target.viewShadow = null;
    target.statusView = null;
    target.toolBar = null;
    target.circleImageView = null;
    target.floatActionButton = null;

    // Removing each listener drops the anonymous class and its captured target, so these views
    // stop holding the activity through them.
    viewNameDrawer.setOnClickListener(null);
    viewNameDrawer = null;
    viewAssetDrawer.setOnClickListener(null);
    viewAssetDrawer = null;
    viewGrowDrawer.setOnClickListener(null);
    viewGrowDrawer = null;
    viewAccountDrawer.setOnClickListener(null);
    viewAccountDrawer = null;
    viewAboutDrawer.setOnClickListener(null);
    viewAboutDrawer = null;
    viewLogoDrawer.setOnClickListener(null);
    viewLogoDrawer = null;
    viewFloat.setOnClickListener(null);
    viewFloat = null;
    viewPersonButton.setOnClickListener(null);
    viewPersonButton = null;
    viewAddButton.setOnClickListener(null);
    viewAddButton = null;

    this.target = null;
  }
}
