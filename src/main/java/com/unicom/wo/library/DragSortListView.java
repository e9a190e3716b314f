/*
 * Adds two gestures on top of normal ListView touch handling. A down event records the touched
 * row. The first move past the system touch slop fixes the mode, vertical for drag and horizontal
 * for swipe; after that the list stops scrolling and the row view is only translated to follow the
 * finger. On release the row snaps back and the matching listener gets the positions, adjusted for
 * header views. Moves that never pass the slop stay ordinary taps and scrolls.
 */
package com.unicom.wo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序、横滑删除的 ListView：按住一行上下拖动，松手时回调 DropListener.drop(from, to)；
 * 横向滑过行宽的三分之一时回调 RemoveListener.remove(which)。
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    private final int touchSlop;
    /**
     * The adapter position of the touched row, or INVALID_POSITION when no gesture is running; it
     * is reset on up or cancel.
     */
    private int from = INVALID_POSITION;
    /**
     * The live child view of that row, which receives the translation, so the real row moves on
     * screen.
     */
    private View dragView;
    private float downX, downY;
    private int mode; // 0 未定，1 拖动，2 横滑

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            mode = 0;
            from = pointToPosition((int) downX, (int) downY);
            // The child index is the adapter position minus the first visible position; for
            // example, row 12 with first visible row 10 is child 2.
            dragView = from == INVALID_POSITION ? null : getChildAt(from - getFirstVisiblePosition());
        }
        // Once a mode is chosen, returning true takes the event stream from the children, so later
        // events go to onTouchEvent.
        if (dragEnabled && ev.getAction() == MotionEvent.ACTION_MOVE && from != INVALID_POSITION && mode == 0) {
            if (decide(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean decide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        // The slop is tested per axis and the larger offset wins; for example, dx 20 and dy 5 with
        // a slop of 8 gives swipe, and a tie goes to drag.
        if (dx > touchSlop || dy > touchSlop) {
            mode = dx > dy ? 2 : 1;
        }
        return mode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled || from == INVALID_POSITION || dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event still reaches ListView, so taps and scrolling work until a mode
                // is chosen.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0) {
                    if (!decide(ev)) {
                        return super.onTouchEvent(ev);
                    }
                    // A synthetic cancel stops ListView's own scrolling and pressed state before
                    // the row starts to move.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mode == 1) {
                    // Only the row's translation changes here; the adapter and layout stay
                    // untouched until the drop callback.
                    dragView.setTranslationY(ev.getY() - downY);
                } else {
                    dragView.setTranslationX(ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                int which = from;
                // from is cleared before any return, so the next gesture starts fresh.
                from = INVALID_POSITION;
                if (mode == 0) {
                    return super.onTouchEvent(ev);
                }
                // A cancel only restores the row, and no callback fires.
                if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                if (mode == 1 && dropListener != null) {
                    // The target row is looked up at the down X and the release Y. Outside any row
                    // it falls back to the first or last position by direction; for example, a
                    // release above the start point gives 0.
                    int to = pointToPosition((int) downX, (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        to = ev.getY() < downY ? 0 : getCount() - 1;
                    }
                    // Both positions are shifted by the header count so listeners get data
                    // indexes; a drop on the same row passes equal values.
                    dropListener.drop(which - getHeaderViewsCount(), to - getHeaderViewsCount());
                } else if (mode == 2 && removeListener != null
                        && Math.abs(ev.getX() - downX) > getWidth() / 3) {
                    // A swipe removes the row only if it is past a third of the list width at
                    // release; for example, a width of 900 needs more than 300 pixels in either
                    // direction.
                    removeListener.remove(which - getHeaderViewsCount());
                }
                mode = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
