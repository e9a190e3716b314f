/*
 * Wires the views of IncomeExpensesActivity's layout into its fields and routes clicks on the six
 * tabs to target.onClick; unbind later reverses both. The constructor looks up every required id
 * in the source view and fails if one is missing or of the wrong type. Tab clicks go through
 * DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession.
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
import com.unicom.yiqiwo.view.InterceptMoveScrollview;
import com.unicom.yiqiwo.view.LoadMoreListView;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

public class IncomeExpensesActivity_ViewBinding<T extends IncomeExpensesActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The six tab views are kept here as well as in the target so unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View tvAllView;

  private View tvFlowView;

  private View tvWodouView;

  private View tvWobiView;

  private View tvMessageView;

  private View tvCouponView;

  @UiThread
  public IncomeExpensesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the quoted description in the error; the
    // same view is then cast and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_all_income_expensed_activity, "field 'tvAll' and method 'onClick'");
    // castView checks that the found view really is a TextView before it is stored.
    target.tvAll = Utils.castView(view, R.id.tv_all_income_expensed_activity, "field 'tvAll'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flow_income_expensed_activity, "field 'tvFlow' and method 'onClick'");
    target.tvFlow = Utils.castView(view, R.id.tv_flow_income_expensed_activity, "field 'tvFlow'", TextView.class);
    tvFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wodou_income_expensed_activity, "field 'tvWodou' and method 'onClick'");
    target.tvWodou = Utils.castView(view, R.id.tv_wodou_income_expensed_activity, "field 'tvWodou'", TextView.class);
    tvWodouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wobi_income_expensed_activity, "field 'tvWobi' and method 'onClick'");
    target.tvWobi = Utils.castView(view, R.id.tv_wobi_income_expensed_activity, "field 'tvWobi'", TextView.class);
    tvWobiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_income_expensed_activity, "field 'tvMessage' and method 'onClick'");
    target.tvMessage = Utils.castView(view, R.id.tv_message_income_expensed_activity, "field 'tvMessage'", TextView.class);
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon_income_expensed_activity, "field 'tvCoupon' and method 'onClick'");
    target.tvCoupon = Utils.castView(view, R.id.tv_coupon_income_expensed_activity, "field 'tvCoupon'", TextView.class);
    tvCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views take no click listener, so they are found and cast in one call and no extra
    // view field is kept for them.
    target.listView = Utils.findRequiredViewAsType(source, R.id.rcv_income_expensed_activity, "field 'listView'", LoadMoreListView.class);
    // The divider field is a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.view_line_income_expensed_activity, "field 'line'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_income_expensed_activity, "field 'scrollView'", InterceptMoveScrollview.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_income_expensed_activity, "field 'refreshLayout'", PullToRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAll = null;
    target.tvFlow = null;
    target.tvWodou = null;
    target.tvWobi = null;
    target.tvMessage = null;
    target.tvCoupon = null;
    target.listView = null;
    target.line = null;
    target.scrollView = null;
    target.refreshLayout = null;

    // Listeners are cleared through the stored views because the target's fields were nulled
    // above.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvFlowView.setOnClickListener(null);
    tvFlowView = null;
    tvWodouView.setOnClickListener(null);
    tvWodouView = null;
    tvWobiView.setOnClickListener(null);
    tvWobiView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    tvCouponView.setOnClickListener(null);
    tvCouponView = null;

    // Clearing target makes any later unbind hit the exception above.
    this.target = null;
  }
}
