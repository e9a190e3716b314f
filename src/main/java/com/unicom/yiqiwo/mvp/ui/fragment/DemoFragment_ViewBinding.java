/*
 * Puts the ListView with id lv into DemoFragment's lv field when constructed and nulls it on
 * unbind, which throws IllegalStateException if called a second time.
 */
package com.unicom.yiqiwo.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class DemoFragment_ViewBinding<T extends DemoFragment> implements Unbinder {

    protected T target;

    @UiThread
    public DemoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with the field description if the layout has no lv view or that view is not a
        // ListView.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv = null;

        this.target = null;
    }

}
