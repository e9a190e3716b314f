/*
 * Watches vertical drags passing through this layout without taking them from its children, and
 * starts a header or footer refresh when a drag passes a 40dp threshold at the matching end. The
 * refreshing flag stays set from the moment a listener is called until either completion method
 * clears it, so no other refresh of either kind starts meanwhile.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical layout around a list: dragging down at the top asks for a refresh, dragging up at the
 * bottom asks for more; the owner reports the end with on*RefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Both pull directions start enabled; refreshing is shared by header and footer refreshes.
     */
    private boolean pullDown = true, pullUp = true, refreshing;
    private float downY;

    public PullToRefreshView(Context context) { this(context, null); }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) { headerListener = l; }

    public void setOnFooterRefreshListener(OnFooterRefreshListener l) { footerListener = l; }

    public void setEnablePullDown(boolean enable) { pullDown = enable; }

    public void setEnablePullUp(boolean enable) { pullUp = enable; }

    public void onHeaderRefreshComplete() { refreshing = false; }

    public void onFooterRefreshComplete() { refreshing = false; }

    private boolean atTop() {
        // No children counts as both at top and at bottom; otherwise only the first child is asked
        // whether it can still scroll up.
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    private boolean atBottom() {
        return getChildCount() == 0 || !getChildAt(getChildCount() - 1).canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            // With density 2 the threshold is 80 px, so a 100 px downward drag at the top starts a
            // header refresh.
            float slop = 40 * getResources().getDisplayMetrics().density;
            if (dy > slop && pullDown && atTop() && headerListener != null) {
                refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (dy < -slop && pullUp && atBottom() && footerListener != null) {
                refreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // Always false, so children still receive every event; this method only observes.
        return false;
    }

    public interface OnHeaderRefreshListener { void onHeaderRefresh(PullToRefreshView view); }

    public interface OnFooterRefreshListener { void onFooterRefresh(PullToRefreshView view); }
}
