/*
 * Connects CommonWebViewActivity's layout to its fields. The constructor binds the WebView, the
 * progress bar, the refresh layout, the init and failure layouts and the back button by id, and
 * sends back-button clicks through a debouncing listener to target.onClick. unbind clears every
 * bound field and the button's listener, then target, so a second call throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.view.RefreshableWebViewLayout;

public class CommonWebViewActivity_ViewBinding<T extends CommonWebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public CommonWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch surfaces at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.webview_top_progressbar, "field 'bar'", ProgressBar.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.webview_refreshable_layout, "field 'mRefreshView'", RefreshableWebViewLayout.class);
    target.initLoadLayout = Utils.findRequiredViewAsType(source, R.id.webview_main_init_progress, "field 'initLoadLayout'", RelativeLayout.class);
    target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.webview_main_load_fail, "field 'loadFailLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_webview, "field 'btnBackWebview' and method 'onClick'");
    target.btnBackWebview = Utils.castView(view, R.id.btn_back_webview, "field 'btnBackWebview'", Button.class);
    backView = view;
    // The debouncing listener ignores rapid repeated taps, so one burst triggers a single back
    // step.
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
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.bar = null;
    target.mRefreshView = null;
    target.initLoadLayout = null;
    target.loadFailLayout = null;
    target.btnBackWebview = null;

    // Removing the listener drops the anonymous object that references target before the field is
    // cleared.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
