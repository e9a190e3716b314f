/*
 * Lets the user drag an ImageView by changing its translation once the finger moves past the touch
 * slop. A press that never becomes a drag goes through the normal ImageView handling, so clicks
 * still work.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮; 没有拖动时按点击处理
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Raw screen coordinates, so the view's own movement does not change the measured delta.
     */
    private float lastX, lastY;
    private boolean dragged;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Before a drag starts, the sum of |dx| and |dy| from the down point is compared
                // with the slop. Once dragging, every move is applied.
                if (dragged || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // Updated only when a move is applied, so small moves before the slop
                    // accumulate from the down point.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Returning true without calling super suppresses the click. Clearing pressed
                    // removes any press state left from the down event.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
