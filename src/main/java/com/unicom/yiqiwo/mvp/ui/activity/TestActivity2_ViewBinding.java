/*
 * Wires TestActivity2 to its layout: the constructor looks up the iv view, casts it into the
 * activity's iv field and routes its clicks to the no-argument onClick. unbind reverses all of
 * that and can run only once.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class TestActivity2_ViewBinding<T extends TestActivity2> implements Unbinder {

    protected T target;

    private View ivView;

    @UiThread
    public TestActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when iv is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv, "field 'iv' and method 'onClick'");
        target.iv = Utils.castView(view, R.id.iv, "field 'iv'", ImageView.class);
        ivView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv = null;

        // Removing the listener drops the click handler's reference back to the activity.
        ivView.setOnClickListener(null); ivView = null;

        this.target = null;
    }

}
