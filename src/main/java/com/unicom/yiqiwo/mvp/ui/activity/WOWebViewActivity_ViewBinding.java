/*
 * Connects a WOWebViewActivity to its layout. The constructor finds the web view, the progress
 * bar, the progress image and the load-failure layout by id, then the back button and the start
 * background image. Both of those become fields and send their clicks to the activity's single
 * onClick. unbind reverses all of it: it nulls the six fields, detaches both listeners and clears
 * target, and any further call throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;

public class WOWebViewActivity_ViewBinding<T extends WOWebViewActivity> implements Unbinder {
    protected T target;

    private View backButtonView;
    /**
     * Like backButtonView, this is held only so unbind can remove its listener.
     */
    private View startBgView;

    @UiThread
    public WOWebViewActivity_ViewBinding(T target, View source) {
        this.target = target;
        // This binding uses the webview_v2 and btn_back_webview_v2 ids, so the layout must carry
        // those ids and not the ones the bar-less web activity binds.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_v2, "field 'webView'", WebView.class);
        target.bar = Utils.findRequiredViewAsType(source, R.id.webview_top_progressbar, "field 'bar'", ProgressBar.class);
        target.ivBar = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivBar'", ImageView.class);
        target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.webview_main_load_fail, "field 'loadFailLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back_webview_v2, "field 'btnBackWebview' and method 'onClick'");
        target.btnBackWebview = Utils.castView(view, R.id.btn_back_webview_v2, "field 'btnBackWebview'", Button.class);
        backButtonView = view;
        // Both listeners call the same onClick, so the activity tells the back button and the
        // background image apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_start_bg, "field 'ivBg' and method 'onClick'");
        target.ivBg = Utils.castView(view, R.id.iv_start_bg, "field 'ivBg'", ImageView.class);
        startBgView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;
        target.bar = null;
        target.ivBar = null;
        target.loadFailLayout = null;
        target.btnBackWebview = null;
        target.ivBg = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity after unbind.
        backButtonView.setOnClickListener(null);
        backButtonView = null;

        startBgView.setOnClickListener(null);
        startBgView = null;

        this.target = null;
    }
}
