/*
 * Binds the views of a HomeFourFragmentV2 layout into the fragment's fields and routes clicks on
 * four text items to the fragment's onClick. The constructor looks up each view by id in the given
 * source view and fails if one is absent or has the wrong type. It also keeps its own references
 * to the four clickable views. unbind reverses all of it once: it nulls the fragment's fields,
 * detaches the click listeners and drops the target, so a second call throws.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;
import com.unicom.yiqiwo.view.CircleBar;

public class HomeFourFragmentV2_ViewBinding<T extends HomeFourFragmentV2> implements Unbinder {
  protected T target;

  /**
   * Holds the same view as target.tvItem1, so unbind can still detach the listener after the
   * fragment field has been nulled.
   */
  private View tvItem1View;

  private View tvItem2View;

  private View tvItem3View;

  private View tvRankingView;

  /**
   * Runs on the main thread because it reads views and attaches listeners. Each lookup throws an
   * IllegalStateException naming the field when the id is missing from source or, for typed
   * lookups, when the view is of another type.
   */
  @UiThread
  public HomeFourFragmentV2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_logo_four_fragment_v2, "field 'tvTitle'", TextView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_title_server_four_fragment_v2, "field 'tvServer'", TextView.class);
    target.circleBar = Utils.findRequiredViewAsType(source, R.id.cb_four_fragment_v2, "field 'circleBar'", CircleBar.class);
    target.viewIndicator = Utils.findRequiredView(source, R.id.view_zhizhen_four_fragment_v2, "field 'viewIndicator'");
    // The view is found untyped first so that one View becomes the cast field, the stored
    // reference and the listener host.
    view = Utils.findRequiredView(source, R.id.tv_item_four_fragment_v2_1, "field 'tvItem1' and method 'onClick'");
    target.tvItem1 = Utils.castView(view, R.id.tv_item_four_fragment_v2_1, "field 'tvItem1'", TextView.class);
    tvItem1View = view;
    // The debounced listener drops a tap that arrives while an earlier one is still being handled.
    // It captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_four_fragment_v2_2, "field 'tvItem2' and method 'onClick'");
    target.tvItem2 = Utils.castView(view, R.id.tv_item_four_fragment_v2_2, "field 'tvItem2'", TextView.class);
    tvItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_four_fragment_v2_3, "field 'tvItem3' and method 'onClick'");
    target.tvItem3 = Utils.castView(view, R.id.tv_item_four_fragment_v2_3, "field 'tvItem3'", TextView.class);
    tvItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level_four_fragment_v2, "field 'tvLevel'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_four_fragment_v2, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ranking_four_fragment_v2, "field 'tvRanking' and method 'onClick'");
    target.tvRanking = Utils.castView(view, R.id.tv_ranking_four_fragment_v2, "field 'tvRanking'", TextView.class);
    tvRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.autoPollRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_marquee_four_fragment_v2, "field 'autoPollRecyclerView'", AutoPollRecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_four_fragment_v2, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, which would otherwise dereference the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvServer = null;
    target.circleBar = null;
    target.viewIndicator = null;
    target.tvItem1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvLevel = null;
    target.tvCount = null;
    target.tvRanking = null;
    target.autoPollRecyclerView = null;
    target.recyclerView = null;

    // The listeners are removed only after the fields are cleared. Removing them ends the views'
    // hold on the fragment through the target captured in each listener.
    tvItem1View.setOnClickListener(null);
    tvItem1View = null;
    tvItem2View.setOnClickListener(null);
    tvItem2View = null;
    tvItem3View.setOnClickListener(null);
    tvItem3View = null;
    tvRankingView.setOnClickListener(null);
    tvRankingView = null;

    this.target = null;
  }
}
