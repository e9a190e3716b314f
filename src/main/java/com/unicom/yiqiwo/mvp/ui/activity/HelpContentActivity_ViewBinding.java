/*
 * Binds HelpContentActivity's tips title, content view and divider to the layout on construction,
 * and sets all three fields to null on unbind. The two text fields are type-checked, while the
 * divider is looked up as a plain View. After unbind, target is null, so a second call throws.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

import me.codeboy.android.aligntextview.AlignTextView;

public class HelpContentActivity_ViewBinding<T extends HelpContentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpContentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipsTitleTv = Utils.findRequiredViewAsType(source, R.id.content_title_tv, "field 'mTipsTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", AlignTextView.class);
    // Looked up without a type check, because the divider field is declared as a plain View.
    target.mDividerView = Utils.findRequiredView(source, R.id.content_title_divider_v, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipsTitleTv = null;
    target.mContentTv = null;
    target.mDividerView = null;

    this.target = null;
  }
}
