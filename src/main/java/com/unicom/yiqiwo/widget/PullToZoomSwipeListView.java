/*
 * Adds horizontal row swiping on top of the pull-to-zoom list. A row scrolls its content left by
 * up to rightViewWidth (80 dp) and snaps open or shut on release. onInterceptTouchEvent records
 * the down point and the row under it, and closes any other open row first. onTouchEvent then
 * decides on each move whether the gesture has become a swipe. openRow holds the one row left
 * open, and hideRightItem scrolls it back.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * PullToZoomListView 加侧滑：行左滑露出宽度为 getRightViewWidth() 的右侧菜单（删除），
 * 再次触摸其他位置或调用 hideRightItem() 时收回。
 */
public class PullToZoomSwipeListView extends PullToZoomListView {

    private final int rightViewWidth;
    private final int touchSlop;
    private float downX, downY;
    private View touchRow;
    private View openRow;
    private boolean swiping;

    public PullToZoomSwipeListView(Context context) {
        this(context, null);
    }

    public PullToZoomSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 80 dp to pixels; at density 2.0 this is 160 px.
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /**
     * 收回已滑出的右侧菜单
     */
    public void hideRightItem() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            // Header rows and points outside any item (pointToPosition gives -1) leave touchRow
            // null, so no swipe can start. The child index is relative to the first visible
            // position.
            touchRow = position >= getHeaderViewsCount() ? getChildAt(position - getFirstVisiblePosition()) : null;
            if (openRow != null && openRow != touchRow) {
                hideRightItem();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A swipe starts only once horizontal travel exceeds the touch slop and is larger
                // than vertical travel. Otherwise events fall through to pull-zoom and scrolling.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                if (swiping) {
                    // An open row starts from rightViewWidth, so dragging right closes it.
                    // Example: width 160, open row, dx = +60 gives scrollTo(100). The result is
                    // clamped to 0..width.
                    int base = touchRow == openRow ? rightViewWidth : 0;
                    touchRow.scrollTo((int) Math.max(0, Math.min(rightViewWidth, base - dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A copy sent as CANCEL ends the list's own handling of the gesture. It also
                    // runs the parent's zoom reset, rather than treating the release as a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Opens past half the width. Example: width 160, scrollX 90 opens; scrollX 70
                    // closes.
                    if (touchRow.getScrollX() > rightViewWidth / 2) {
                        touchRow.scrollTo(rightViewWidth, 0);
                        openRow = touchRow;
                    } else {
                        touchRow.scrollTo(0, 0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
