/*
 * Binds the HomeSecondFragmentV2 layout. Four tab-like text views each get a field and a debounced
 * click route to the fragment's onClick, while the title text and the NoScrollViewPager are bound
 * as plain fields. unbind may be called once; it clears the fragment's fields, the listeners and
 * the target reference.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.NoScrollViewPager;

public class HomeSecondFragmentV2_ViewBinding<T extends HomeSecondFragmentV2> implements Unbinder {
  protected T target;

  /**
   * Holds the same view as target.tvHot, so its listener can be detached in unbind regardless of
   * the fragment field.
   */
  private View tvHotView;

  private View tvFlowView;

  private View tvVideoView;

  private View tvMusicView;

  @UiThread
  public HomeSecondFragmentV2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up, cast and stored before its listener is set. A missing id
    // or wrong type therefore fails before any listener is attached for that view.
    view = Utils.findRequiredView(source, R.id.tv_hot_second_fragment_v2, "field 'tvHot' and method 'onClick'");
    target.tvHot = Utils.castView(view, R.id.tv_hot_second_fragment_v2, "field 'tvHot'", TextView.class);
    tvHotView = view;
    // All four listeners forward to the same target.onClick, so the fragment must tell them apart
    // by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flow_second_fragment_v2, "field 'tvFlow' and method 'onClick'");
    target.tvFlow = Utils.castView(view, R.id.tv_flow_second_fragment_v2, "field 'tvFlow'", TextView.class);
    tvFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_second_fragment_v2, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video_second_fragment_v2, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music_second_fragment_v2, "field 'tvMusic' and method 'onClick'");
    target.tvMusic = Utils.castView(view, R.id.tv_music_second_fragment_v2, "field 'tvMusic'", TextView.class);
    tvMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_logo_second_fragment_v2, "field 'tvTitle'", TextView.class);
    target.vpTabContent = Utils.findRequiredViewAsType(source, R.id.vp_tab_content_second_fragment_v2, "field 'vpTabContent'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call; without this check the second pass would hit the nulled
    // tvHotView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHot = null;
    target.tvFlow = null;
    target.tvVideo = null;
    target.tvMusic = null;
    target.tvTitle = null;
    target.vpTabContent = null;

    tvHotView.setOnClickListener(null);
    tvHotView = null;
    tvFlowView.setOnClickListener(null);
    tvFlowView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    tvMusicView.setOnClickListener(null);
    tvMusicView = null;

    this.target = null;
  }
}
