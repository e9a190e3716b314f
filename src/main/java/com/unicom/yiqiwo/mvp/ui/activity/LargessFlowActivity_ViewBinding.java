/*
 * Wires the nine views of LargessFlowActivity's layout into its fields; only the donate button
 * gets a click listener, and it calls target.onClick. Each lookup fails if the id is missing or
 * the view has the wrong type, and unbind nulls every field and removes the listener.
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

import me.codeboy.android.aligntextview.AlignTextView;

public class LargessFlowActivity_ViewBinding<T extends LargessFlowActivity> implements Unbinder {
  protected T target;

  /**
   * Only the clickable view is kept, so unbind can take its listener off after the target's field
   * is cleared.
   */
  private View tvBtnView;

  @UiThread
  public LargessFlowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvRuleTile = Utils.findRequiredViewAsType(source, R.id.tv_largess_flow_rule, "field 'tvRuleTile'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num_largess, "field 'tvNumber'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank_largess, "field 'tvRank'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain_account_largess, "field 'tvRemain'", TextView.class);
    target.tvExchangeCountFlow = Utils.findRequiredViewAsType(source, R.id.tv_largess_count_flow, "field 'tvExchangeCountFlow'", TextView.class);
    View view;
    // The button is found, then cast, so the same view can both fill tvBtn and receive the
    // debouncing listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.tv_btn_largess_activity, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn_largess_activity, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both input fields are bound as TextView to match the field types declared in the activity.
    target.etNUM = Utils.findRequiredViewAsType(source, R.id.et_num_largess_activity, "field 'etNUM'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number_largess_activity, "field 'etNumber'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_largess_flow, "field 'tvDesc'", AlignTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRuleTile = null;
    target.tvNumber = null;
    target.tvRank = null;
    target.tvRemain = null;
    target.tvExchangeCountFlow = null;
    target.tvBtn = null;
    target.etNUM = null;
    target.etNumber = null;
    target.tvDesc = null;

    // The listener is removed through the stored view because tvBtn was nulled above.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;

    this.target = null;
  }
}
