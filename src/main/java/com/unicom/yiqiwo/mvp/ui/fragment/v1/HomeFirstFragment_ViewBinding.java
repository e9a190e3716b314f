/*
 * Connects HomeFirstFragment's annotated fields and click handler to the views under a given root.
 * The constructor looks up each id in source, stores the typed view in the target's field, and on
 * the eight shortcut labels installs a debouncing listener that forwards to target.onClick. It
 * keeps its own references to those eight labels so unbind can detach their listeners later.
 * unbind clears every bound field and listener and may succeed only once; a second call throws
 * IllegalStateException.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.InterceptMoveScrollview;
import com.youth.banner.Banner;

public class HomeFirstFragment_ViewBinding<T extends HomeFirstFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared flag.
   */
  protected T target;

  /**
   * Held only so unbind can remove this label's listener; the seven click-view fields below serve
   * the same purpose for the other labels.
   */
  private View tvAssertItem1ClickView;

  private View tvAssertItem2ClickView;

  private View tvAssertItem3ClickView;

  private View tvAssertItem4ClickView;

  private View tvLiuliangItem1ClickView;

  private View tvLiuliangItem2ClickView;

  private View tvLiuliangItem3ClickView;

  private View tvLiuliangItem4ClickView;

  @UiThread
  public HomeFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from source
    // or the view has another type, so layout ids and field types must stay in step.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout_first_fragment, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollView_first_fragment, "field 'scrollview'", InterceptMoveScrollview.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'banner'", Banner.class);
    target.tvTitleMyassert = Utils.findRequiredViewAsType(source, R.id.tv_title_myassert, "field 'tvTitleMyassert'", TextView.class);
    // Shared temporary for the clickable labels: each is looked up once, then cast into the field,
    // kept for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_assert_item1, "field 'tvAssertItem1' and method 'onClick'");
    target.tvAssertItem1 = Utils.castView(view, R.id.tv_assert_item1, "field 'tvAssertItem1'", TextView.class);
    tvAssertItem1ClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's message loop has
    // moved on, so a rapid double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assert_item2, "field 'tvAssertItem2' and method 'onClick'");
    target.tvAssertItem2 = Utils.castView(view, R.id.tv_assert_item2, "field 'tvAssertItem2'", TextView.class);
    tvAssertItem2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assert_item3, "field 'tvAssertItem3' and method 'onClick'");
    target.tvAssertItem3 = Utils.castView(view, R.id.tv_assert_item3, "field 'tvAssertItem3'", TextView.class);
    tvAssertItem3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assert_item4, "field 'tvAssertItem4' and method 'onClick'");
    target.tvAssertItem4 = Utils.castView(view, R.id.tv_assert_item4, "field 'tvAssertItem4'", TextView.class);
    tvAssertItem4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four number labels are only written through setText1 to setText4, so they are bound
    // without a listener.
    target.tvNumItem1 = Utils.findRequiredViewAsType(source, R.id.tv_num_item1, "field 'tvNumItem1'", TextView.class);
    target.tvNumItem2 = Utils.findRequiredViewAsType(source, R.id.tv_num_item2, "field 'tvNumItem2'", TextView.class);
    target.tvNumItem3 = Utils.findRequiredViewAsType(source, R.id.tv_num_item3, "field 'tvNumItem3'", TextView.class);
    target.tvNumItem4 = Utils.findRequiredViewAsType(source, R.id.tv_num_item4, "field 'tvNumItem4'", TextView.class);
    target.tvTitleLiuliangguanjia = Utils.findRequiredViewAsType(source, R.id.tv_title_liuliangguanjia, "field 'tvTitleLiuliangguanjia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item1, "field 'tvLiuliangItem1' and method 'onClick'");
    target.tvLiuliangItem1 = Utils.castView(view, R.id.tv_liuliang_item1, "field 'tvLiuliangItem1'", TextView.class);
    tvLiuliangItem1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item2, "field 'tvLiuliangItem2' and method 'onClick'");
    target.tvLiuliangItem2 = Utils.castView(view, R.id.tv_liuliang_item2, "field 'tvLiuliangItem2'", TextView.class);
    tvLiuliangItem2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item3, "field 'tvLiuliangItem3' and method 'onClick'");
    target.tvLiuliangItem3 = Utils.castView(view, R.id.tv_liuliang_item3, "field 'tvLiuliangItem3'", TextView.class);
    tvLiuliangItem3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liuliang_item4, "field 'tvLiuliangItem4' and method 'onClick'");
    target.tvLiuliangItem4 = Utils.castView(view, R.id.tv_liuliang_item4, "field 'tvLiuliangItem4'", TextView.class);
    tvLiuliangItem4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleFuwutai = Utils.findRequiredViewAsType(source, R.id.tv_title_fuwutai, "field 'tvTitleFuwutai'", TextView.class);
    // Looked up last; once the constructor returns, every annotated field of the target is
    // non-null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reyclerview_first_fragment, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call: target is nulled at the end, so the first call passes and any
    // later one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its view references once the bindings end.
    target.swipeRefreshLayout = null;
    target.scrollview = null;
    target.banner = null;
    target.tvTitleMyassert = null;
    target.tvAssertItem1 = null;
    target.tvAssertItem2 = null;
    target.tvAssertItem3 = null;
    target.tvAssertItem4 = null;
    target.tvNumItem1 = null;
    target.tvNumItem2 = null;
    target.tvNumItem3 = null;
    target.tvNumItem4 = null;
    target.tvTitleLiuliangguanjia = null;
    target.tvLiuliangItem1 = null;
    target.tvLiuliangItem2 = null;
    target.tvLiuliangItem3 = null;
    target.tvLiuliangItem4 = null;
    target.tvTitleFuwutai = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the target.
    tvAssertItem1ClickView.setOnClickListener(null);
    tvAssertItem1ClickView = null;
    tvAssertItem2ClickView.setOnClickListener(null);
    tvAssertItem2ClickView = null;
    tvAssertItem3ClickView.setOnClickListener(null);
    tvAssertItem3ClickView = null;
    tvAssertItem4ClickView.setOnClickListener(null);
    tvAssertItem4ClickView = null;
    tvLiuliangItem1ClickView.setOnClickListener(null);
    tvLiuliangItem1ClickView = null;
    tvLiuliangItem2ClickView.setOnClickListener(null);
    tvLiuliangItem2ClickView = null;
    tvLiuliangItem3ClickView.setOnClickListener(null);
    tvLiuliangItem3ClickView = null;
    tvLiuliangItem4ClickView.setOnClickListener(null);
    tvLiuliangItem4ClickView = null;
    this.target = null;
  }
}
