/*
 * Connects AboutActivity's layout to its fields. The constructor looks up the two labels and the
 * two clickable rows by id, keeps the rows so their listeners can be removed later, and routes
 * each row's click to target.onClick. unbind reverses all of this and can succeed only once,
 * because it throws when target is already null.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unicom.yiqiwo.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the feedback row; protocolView plays the same
   * role for the other row.
   */
  private View ideaView;

  private View protocolView;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.tvIdeaAboutActivity = Utils.findRequiredViewAsType(source, R.id.tv_idea_about_activity, "field 'tvIdeaAboutActivity'", TextView.class);
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fl_idea_about_activity, "field 'flIdeaAboutActivity' and method 'onClick'");
    target.flIdeaAboutActivity = Utils.castView(view, R.id.fl_idea_about_activity, "field 'flIdeaAboutActivity'", FrameLayout.class);
    ideaView = view;
    // The debouncing listener suppresses a burst of rapid clicks, so a quick double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProtocolAboutActivity = Utils.findRequiredViewAsType(source, R.id.tv_protocol_about_activity, "field 'tvProtocolAboutActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_protocol_about_activity, "field 'flProtocolAboutActivity' and method 'onClick'");
    target.flProtocolAboutActivity = Utils.castView(view, R.id.fl_protocol_about_activity, "field 'flProtocolAboutActivity'", FrameLayout.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIdeaAboutActivity = null;
    target.flIdeaAboutActivity = null;
    target.tvProtocolAboutActivity = null;
    target.flProtocolAboutActivity = null;

    // Removing the listeners drops the anonymous objects that hold target, so the views no longer
    // reference the activity.
    ideaView.setOnClickListener(null);
    ideaView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
