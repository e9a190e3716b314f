/*
 * Assigns the WebView with id webview_activity to the activity's webView field on construction and
 * clears it on unbind. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class WOWebMainActivity_ViewBinding<T extends WOWebMainActivity> implements Unbinder {

    protected T target;

    @UiThread
    public WOWebMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_activity, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;

        // Setting target to null is what marks the binding as cleared for the check above.
        this.target = null;
    }

}
