/*
 * Binds HelpCenterActivity's section container field to the layout on construction and clears it
 * on unbind; calling unbind a second time throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class HelpCenterActivity_ViewBinding<T extends HelpCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListLinearLayout = Utils.findRequiredViewAsType(source, R.id.help_center_list_lin, "field 'mListLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListLinearLayout = null;

    this.target = null;
  }
}
