/*
 * Fills EditNameActivity's edit box, save button and delete icon from the inflated layout, and
 * sends clicks on the save and delete views to the activity's onClick through debouncing
 * listeners. The two clickable views are kept so unbind can detach their listeners before it nulls
 * the activity's fields and this binder's target.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class EditNameActivity_ViewBinding<T extends EditNameActivity> implements Unbinder {
  protected T target;

  private View saveView;

  private View deleteView;

  @UiThread
  public EditNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing or its view is not an EditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_edit_name_activity, "field 'etName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_btn_save_edit_name, "field 'tvBtnSave' and method 'onClick'");
    target.tvBtnSave = Utils.castView(view, R.id.tv_btn_save_edit_name, "field 'tvBtnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id tv_delete_edit_name is cast to ImageView, so the layout's view for this id must be an
    // image.
    view = Utils.findRequiredView(source, R.id.tv_delete_edit_name, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.tv_delete_edit_name, "field 'ivDelete'", ImageView.class);
    deleteView = view;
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
    // Null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.tvBtnSave = null;
    target.ivDelete = null;

    // Detaching listeners stops the anonymous listener classes from keeping the activity
    // reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
