/*
 * Looks up the five views of HomeSecondFragment by id, stores them in its fields, and clears those
 * fields again on unbind.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.widget.LogoView;

public class HomeSecondFragment_ViewBinding<T extends HomeSecondFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null once unbind has run.
   */
  protected T target;

  @UiThread
  public HomeSecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // the view has a different type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_second_fragment, "field 'webView'", WebView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.webview_progressbar, "field 'bar'", ProgressBar.class);
    target.webviewMainLogoSecond = Utils.findRequiredViewAsType(source, R.id.webview_main_logo_second, "field 'webviewMainLogoSecond'", LogoView.class);
    target.webviewMainInitProgress = Utils.findRequiredViewAsType(source, R.id.webview_main_init_progress, "field 'webviewMainInitProgress'", RelativeLayout.class);
    target.webviewMainLoadFailSecond = Utils.findRequiredViewAsType(source, R.id.webview_main_load_fail_second, "field 'webviewMainLoadFailSecond'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the view tree.
    target.webView = null;
    target.bar = null;
    target.webviewMainLogoSecond = null;
    target.webviewMainInitProgress = null;
    target.webviewMainLoadFailSecond = null;

    this.target = null;
  }
}
