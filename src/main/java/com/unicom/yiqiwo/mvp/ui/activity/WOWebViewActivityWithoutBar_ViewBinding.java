/*
 * Connects a WOWebViewActivityWithoutBar to the views of its inflated layout. The constructor
 * looks up six required views in source by id, writes them into the activity's fields and routes
 * back-button clicks to the activity's onClick. unbind nulls those fields, detaches the listener
 * and clears target, so it can run only once per binding.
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

public class WOWebViewActivityWithoutBar_ViewBinding<T extends WOWebViewActivityWithoutBar> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener from the back button.
     */
    private View backButtonView;

    @UiThread
    public WOWebViewActivityWithoutBar_ViewBinding(T target, View source) {
        this.target = target;
        // Each required lookup throws when source lacks the id, and the quoted text names the
        // field in the error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.bar = Utils.findRequiredViewAsType(source, R.id.webview_top_progressbar, "field 'bar'", ProgressBar.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.webview_refreshable_layout, "field 'mRefreshView'", RefreshableWebViewLayout.class);
        target.initLoadLayout = Utils.findRequiredViewAsType(source, R.id.webview_main_init_progress, "field 'initLoadLayout'", RelativeLayout.class);
        target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.webview_main_load_fail, "field 'loadFailLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back_webview, "field 'btnBackWebview' and method 'onClick'");
        target.btnBackWebview = Utils.castView(view, R.id.btn_back_webview, "field 'btnBackWebview'", Button.class);
        backButtonView = view;
        // The debouncing listener forwards only one of several rapid taps to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.webView = null;
        target.bar = null;
        target.mRefreshView = null;
        target.initLoadLayout = null;
        target.loadFailLayout = null;
        target.btnBackWebview = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        this.target = null;
    }
}
