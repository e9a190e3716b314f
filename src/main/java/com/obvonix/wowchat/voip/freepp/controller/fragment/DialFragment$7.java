package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Only on ACTION_DOWN (0), while results are listed and the dial pad is VISIBLE (0), hide the pad.
 */
class DialFragment$7
  implements View.OnTouchListener
{
  final DialFragment fragment;

  DialFragment$7(DialFragment paramDialFragment)
  {
    this.fragment = paramDialFragment;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((paramMotionEvent.getAction() == 0) && (!this.fragment.dateList.isEmpty()) && (this.fragment.inputLayout.getVisibility() == 0))
    {
      this.fragment.dismissDialLayout();
    }
    // Returning false leaves the touch to the view's normal handling, so scrolling still works.
    return false;
  }
}
