/*
 * Fills TestHolder's iv and tv fields from the row view by id on construction and nulls both on
 * unbind. unbind works once; after that target is null and a repeat call throws
 * IllegalStateException.
 */
package com.unicom.yiqiwo.mvp.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class TestHolder_ViewBinding<T extends TestHolder> implements Unbinder {

    protected T target;

    @UiThread
    public TestHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type, so a row layout that lacks
        // iv or tv fails here.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv = null;
        target.tv = null;

        this.target = null;
    }

}
