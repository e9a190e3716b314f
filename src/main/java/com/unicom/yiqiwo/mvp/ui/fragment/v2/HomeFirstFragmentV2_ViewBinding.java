/*
 * Connects HomeFirstFragmentV2's annotated fields to views found under a root view, and routes
 * clicks on the four shortcut text views to the fragment's onClick. The constructor does all
 * lookups and listener wiring. unbind reverses them by nulling the fragment's fields, detaching
 * the four listeners and dropping the target, after which a second unbind throws.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.ObservableScrollView;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

public class HomeFirstFragmentV2_ViewBinding<T extends HomeFirstFragmentV2> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the
   * fragment's own fields have been nulled.
   */
  private View tvFunction1View,tvFunction2View,tvFunction3View,tvFunction4View;

  @UiThread
  public HomeFirstFragmentV2_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing from the layout. The AsType and
    // castView variants also throw when the view has a different class, and the quoted text names
    // the field in the error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_home_fragment_v2, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.shadowView = Utils.findRequiredView(source, R.id.view_shadow_bg_home_fragment_v2, "field 'shadowView'");
    target.scollview = Utils.findRequiredViewAsType(source, R.id.scrollview_home_fragment_v2, "field 'scollview'", ObservableScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item1_main_fragment_v2, "field 'tvFunction1' and method 'onClick'");
    target.tvFunction1 = Utils.castView(view, R.id.tv_liuliang_item1_main_fragment_v2, "field 'tvFunction1'", TextView.class);
    tvFunction1View = view;
    // DebouncingOnClickListener drops further clicks that arrive before its posted reset runs, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item2_main_fragment_v2, "field 'tvFunction2' and method 'onClick'");
    target.tvFunction2 = Utils.castView(view, R.id.tv_liuliang_item2_main_fragment_v2, "field 'tvFunction2'", TextView.class);
    tvFunction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item3_main_fragment_v2, "field 'tvFunction3' and method 'onClick'");
    target.tvFunction3 = Utils.castView(view, R.id.tv_liuliang_item3_main_fragment_v2, "field 'tvFunction3'", TextView.class);
    tvFunction3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item4_main_fragment_v2, "field 'tvFunction4' and method 'onClick'");
    target.tvFunction4 = Utils.castView(view, R.id.tv_liuliang_item4_main_fragment_v2, "field 'tvFunction4'", TextView.class);
    tvFunction4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo_home_fragment_v2, "field 'tvTitleLogo'", TextView.class);
    target.llLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo_home_fragment_v2, "field 'llLogo'", LinearLayout.class);
    target.llLogo2 = Utils.findRequiredViewAsType(source, R.id.ll_logo2_home_fragment_v2, "field 'llLogo2'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_home_fragment_v2, "field 'recyclerView'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_head_toolbar_main_fragment_v2, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is cleared at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.shadowView = null;
    target.scollview = null;
    target.tvFunction1 = null;
    target.tvFunction2 = null;
    target.tvFunction3 = null;
    target.tvFunction4 = null;
    target.tvTitleLogo = null;
    target.llLogo = null;
    target.llLogo2 = null;
    target.recyclerView = null;
    target.relativeLayout = null;
    // Clearing the listeners matters because each anonymous listener captures the fragment, which
    // would otherwise stay reachable from its view.
    tvFunction1View.setOnClickListener(null);
    tvFunction1View = null;
    tvFunction2View.setOnClickListener(null);
    tvFunction2View = null;
    tvFunction3View.setOnClickListener(null);
    tvFunction3View = null;
    tvFunction4View.setOnClickListener(null);
    tvFunction4View = null;

    this.target = null;
  }
}
