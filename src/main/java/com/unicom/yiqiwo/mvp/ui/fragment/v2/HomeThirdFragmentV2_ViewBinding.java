/*
 * Binds the HomeThirdFragmentV2 layout into the fragment's @BindView fields. Clicks on the hot
 * tab, the member tab and the avatar are routed to the fragment's onClick through debounced
 * listeners. The constructor fails on the first id that is absent from source or has the wrong
 * type. unbind, allowed once, nulls every bound field, detaches the three listeners and drops the
 * target.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.ObservableScrollView;

public class HomeThirdFragmentV2_ViewBinding<T extends HomeThirdFragmentV2> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses that null to reject a second call.
   */
  protected T target;

  /**
   * Second references to the three clickable views, kept so unbind can still reach them after the
   * fragment fields are nulled.
   */
  private View tvTabHotView;

  private View tvTabMenberView;

  private View civHeadView;

  /**
   * Binds the fields in layout-field order. Clickable views are found untyped first, so one View
   * serves as the field value, the stored reference and the listener host.
   */
  @UiThread
  public HomeThirdFragmentV2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rcvHead = Utils.findRequiredViewAsType(source, R.id.rcv_third_fragment_v2, "field 'rcvHead'", RecyclerView.class);
    target.rcvGoods = Utils.findRequiredViewAsType(source, R.id.rcv_goods_third_frgament_v2, "field 'rcvGoods'", RecyclerView.class);
    target.rcvMember = Utils.findRequiredViewAsType(source, R.id.rcv_member_third_frgament_v2, "field 'rcvMember'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_logo_third_fragment_v2, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_hot_third_frgrament_v2, "field 'tvTabHot' and method 'onClick'");
    target.tvTabHot = Utils.castView(view, R.id.tv_tab_hot_third_frgrament_v2, "field 'tvTabHot'", TextView.class);
    tvTabHotView = view;
    // Forwards to target.onClick, whose switch on view id decides between a tab change and login.
    // Because the listener is debounced, a quick second tap is dropped while the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_menber_third_frgrament_v2, "field 'tvTabMenber' and method 'onClick'");
    target.tvTabMenber = Utils.castView(view, R.id.tv_tab_menber_third_frgrament_v2, "field 'tvTabMenber'", TextView.class);
    tvTabMenberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The underline views are bound as plain View, since the fragment only toggles their
    // visibility.
    target.viewLineTabHot = Utils.findRequiredView(source, R.id.view_line_tab_hot, "field 'viewLineTabHot'");
    target.viewLineTabMenber = Utils.findRequiredView(source, R.id.view_line_tab_menber, "field 'viewLineTabMenber'");
    view = Utils.findRequiredView(source, R.id.civ_head_third_fragment_v2, "field 'civHead' and method 'onClick'");
    target.civHead = Utils.castView(view, R.id.civ_head_third_fragment_v2, "field 'civHead'", CircleImageView.class);
    civHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_third_fragment_v2, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_third_fragment_v2, "field 'tvNumber'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card_third_fragment_v2, "field 'tvCard'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon_third_fragment_v2, "field 'tvCoupon'", TextView.class);
    target.scrollviewThirdFragmentV2 = Utils.findRequiredViewAsType(source, R.id.scrollview_third_fragment_v2, "field 'scrollviewThirdFragmentV2'", ObservableScrollView.class);
    target.rlHeadToolbarThirdFragmentV2 = Utils.findRequiredViewAsType(source, R.id.rl_head_toolbar_third_fragment_v2, "field 'rlHeadToolbarThirdFragmentV2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local lets the check and all the clears use one value. A second unbind
    // throws here instead of failing later on a nulled view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvHead = null;
    target.rcvGoods = null;
    target.rcvMember = null;
    target.tvTitle = null;
    target.tvTabHot = null;
    target.tvTabMenber = null;
    target.viewLineTabHot = null;
    target.viewLineTabMenber = null;
    target.civHead = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvCard = null;
    target.tvCoupon = null;
    target.scrollviewThirdFragmentV2 = null;
    target.rlHeadToolbarThirdFragmentV2 = null;

    // Detaching the listeners ends the views' hold on the fragment captured by each anonymous
    // listener.
    tvTabHotView.setOnClickListener(null);
    tvTabHotView = null;
    tvTabMenberView.setOnClickListener(null);
    tvTabMenberView = null;
    civHeadView.setOnClickListener(null);
    civHeadView = null;

    this.target = null;
  }
}
