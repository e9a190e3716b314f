/*
 * Makes a scroll view stop intercepting touches while the flag says the inner list is not at its
 * bottom. The gesture then stays with the child views. The flag starts true and is updated by
 * callers.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表滚到底之前不拦截滑动, 让里面的列表先滚动
 */
public class InterceptMoveScrollview extends ObservableScrollView {
    private boolean isListViewBottom = true;

    public InterceptMoveScrollview(Context context) {
        super(context);
    }

    public InterceptMoveScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsListViewBottom(boolean bottom) {
        this.isListViewBottom = bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false, the scroll view never takes a gesture from its children.
        return isListViewBottom && super.onInterceptTouchEvent(ev);
    }
}
