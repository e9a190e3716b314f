/*
 * Wires ExchangeFlowActivity's views for ButterKnife. The constructor looks up each bound id in
 * the inflated source, casts it to TextView and stores it in the activity's fields. For the seven
 * clickable views it also installs a debounced listener that forwards to target.onClick, and it
 * keeps those views so unbind can clear them. unbind reverses all of this and may run only once.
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

/**
 * Description：流量兑换页面的视图对象绑定
 */

public class ExchangeFlowActivity_ViewBinding<T extends ExchangeFlowActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View viewEnsureClause;
  private View viewExchange50m;
  private View viewExchange100m;
  private View viewExchange200m;
  private View viewExchange300m;
  private View viewExchange500m;
  private View viewBtn;

  @UiThread
  public ExchangeFlowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_ensure_flow_exchange, "field 'tvEnsureClause' and method 'onClick'");
    // castView fails if the found view is not a TextView.
    target.tvEnsureClause = Utils.castView(view, R.id.tv_ensure_flow_exchange, "field 'tvEnsureClause'", TextView.class);
    viewEnsureClause = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onClick, which
    // reduces the chance of starting the dialogs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept here.
    target.tvRuleTile = Utils.findRequiredViewAsType(source, R.id.tv_exchange_flow_rule, "field 'tvRuleTile'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num_flow_exchange, "field 'tvNumber'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank_flow_exchange, "field 'tvRank'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain_account, "field 'tvRemain'", TextView.class);
    target.tvExchangeCountFlow = Utils.findRequiredViewAsType(source, R.id.tv_exchange_count_flow, "field 'tvExchangeCountFlow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange_50m, "field 'tvExchange50m' and method 'onClick'");
    target.tvExchange50m = Utils.castView(view, R.id.tv_exchange_50m, "field 'tvExchange50m'", TextView.class);
    viewExchange50m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_100m, "field 'tvExchange100m' and method 'onClick'");
    target.tvExchange100m = Utils.castView(view, R.id.tv_exchange_100m, "field 'tvExchange100m'", TextView.class);
    viewExchange100m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_200m, "field 'tvExchange200m' and method 'onClick'");
    target.tvExchange200m = Utils.castView(view, R.id.tv_exchange_200m, "field 'tvExchange200m'", TextView.class);
    viewExchange200m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_300m, "field 'tvExchange300m' and method 'onClick'");
    target.tvExchange300m = Utils.castView(view, R.id.tv_exchange_300m, "field 'tvExchange300m'", TextView.class);
    viewExchange300m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_500m, "field 'tvExchange500m' and method 'onClick'");
    target.tvExchange500m = Utils.castView(view, R.id.tv_exchange_500m, "field 'tvExchange500m'", TextView.class);
    viewExchange500m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_activity, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_sign_activity, "field 'tvBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind finds target null and throws instead of clearing twice.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.tvEnsureClause = null;
    target.tvRuleTile = null;
    target.tvNumber = null;
    target.tvRank = null;
    target.tvRemain = null;
    target.tvExchangeCountFlow = null;
    target.tvExchange50m = null;
    target.tvExchange100m = null;
    target.tvExchange200m = null;
    target.tvExchange300m = null;
    target.tvExchange500m = null;
    target.tvBtn = null;

    // Listeners are removed so the views no longer point back to the activity through the
    // anonymous classes.
    viewEnsureClause.setOnClickListener(null);
    viewEnsureClause = null;
    viewExchange50m.setOnClickListener(null);
    viewExchange50m = null;
    viewExchange100m.setOnClickListener(null);
    viewExchange100m = null;
    viewExchange200m.setOnClickListener(null);
    viewExchange200m = null;
    viewExchange300m.setOnClickListener(null);
    viewExchange300m = null;
    viewExchange500m.setOnClickListener(null);
    viewExchange500m = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;

    this.target = null;
  }
}
