/*
 * Connects HomeThirdFragment to its layout. It stores the carousel, the refresh layout and the
 * five grids in the fragment's fields, and wires ten clickable views (five more buttons and five
 * rows) to the fragment's onClick. It keeps its own reference to each clickable view so that
 * unbind can detach the listeners. unbind clears the fragment's fields and these references, and
 * may run only once.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.youth.banner.Banner;

public class HomeThirdFragment_ViewBinding<T extends HomeThirdFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled and whose onClick receives taps; set to null once unbind
   * has run.
   */
  protected T target;

  /**
   * References kept only so unbind can detach each click listener; the fragment has no fields for
   * these views.
   */
  private View btn1MoreView;

  private View btn2MoreView;

  private View btn3MoreView;

  private View btn4MoreView;

  private View btn5MoreView;

  private View rlHome1View;

  private View rlHome2View;

  private View rlHome3View;

  private View rlHome4View;

  private View rlHome5View;

  @UiThread
  public HomeThirdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field or method when the id is missing
    // or, for typed lookups, the view has a different type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.guide_vp_third, "field 'banner'", Banner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout_third_fragment, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.reyclerviewFragmentWojihui = Utils.findRequiredViewAsType(source, R.id.reyclerview_fragment_wojihui, "field 'reyclerviewFragmentWojihui'", RecyclerView.class);
    target.reyclerviewFragmentPinzhigou = Utils.findRequiredViewAsType(source, R.id.reyclerview_fragment_pinzhigou, "field 'reyclerviewFragmentPinzhigou'", RecyclerView.class);
    target.reyclerviewFragmentChujingtong = Utils.findRequiredViewAsType(source, R.id.reyclerview_fragment_chujingtong, "field 'reyclerviewFragmentChujingtong'", RecyclerView.class);
    target.reyclerviewFragmentTouzi = Utils.findRequiredViewAsType(source, R.id.reyclerview_fragment_touzi, "field 'reyclerviewFragmentTouzi'", RecyclerView.class);
    target.reyclerviewFragmentXinghuiqu = Utils.findRequiredViewAsType(source, R.id.reyclerview_fragment_xinghuiqu, "field 'reyclerviewFragmentXinghuiqu'", RecyclerView.class);
    // One scratch variable serves all ten clickable views; each is copied into its own field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.btn1_more_third, "method 'onClick'");
    btn1MoreView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the previous one, so a quick double tap does not open two web pages. doClick passes the
    // tapped view on so onClick can tell which id was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2_more_third, "method 'onClick'");
    btn2MoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3_more_third, "method 'onClick'");
    btn3MoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4_more_third, "method 'onClick'");
    btn4MoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn5_more_third, "method 'onClick'");
    btn5MoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The five rows go to the same onClick, which pairs each row with the matching more button.
    view = Utils.findRequiredView(source, R.id.rl_third_home_1, "method 'onClick'");
    rlHome1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third_home_2, "method 'onClick'");
    rlHome2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third_home_3, "method 'onClick'");
    rlHome3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third_home_4, "method 'onClick'");
    rlHome4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third_home_5, "method 'onClick'");
    rlHome5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null only at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fragment's view fields so they no longer hold the detached view tree.
    target.banner = null;
    target.swipeRefreshLayout = null;
    target.reyclerviewFragmentWojihui = null;
    target.reyclerviewFragmentPinzhigou = null;
    target.reyclerviewFragmentChujingtong = null;
    target.reyclerviewFragmentTouzi = null;
    target.reyclerviewFragmentXinghuiqu = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the views would keep the fragment reachable.
    btn1MoreView.setOnClickListener(null);
    btn1MoreView = null;
    btn2MoreView.setOnClickListener(null);
    btn2MoreView = null;
    btn3MoreView.setOnClickListener(null);
    btn3MoreView = null;
    btn4MoreView.setOnClickListener(null);
    btn4MoreView = null;
    btn5MoreView.setOnClickListener(null);
    btn5MoreView = null;
    rlHome1View.setOnClickListener(null);
    rlHome1View = null;
    rlHome2View.setOnClickListener(null);
    rlHome2View = null;
    rlHome3View.setOnClickListener(null);
    rlHome3View = null;
    rlHome4View.setOnClickListener(null);
    rlHome4View = null;
    rlHome5View.setOnClickListener(null);
    rlHome5View = null;

    // Set last, so the check at the top catches any later unbind.
    this.target = null;
  }
}
