/*
 * A ScrollView whose interception of child touches can be switched off. While intercept is false,
 * child views keep every gesture instead of losing it to scrolling.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可关闭拦截的 ScrollView
 */
public class VideoDetailScrollView extends ScrollView {
    private boolean intercept = true;

    public VideoDetailScrollView(Context context) {
        super(context);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept && super.onInterceptTouchEvent(ev);
    }
}
