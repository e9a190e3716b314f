/*
 * A vertical LinearLayout that puts a text header above its content and hides it with a negative
 * top margin. When the content below is at its top, a downward drag past the touch slop is
 * intercepted. The header then shows by half the drag distance. Releasing at or beyond the header
 * height (60 dp) with a listener set enters the refreshing state, holds the header fully open and
 * calls onRefresh. Any shorter release hides the header again. While refreshing, no new drag is
 * intercepted until finishRefreshing clears the flag.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新布局：第一个子 View（WebView）滚动到顶部时下拉，松手超过头部高度即回调 onRefresh，
 * 刷新完成后调用 finishRefreshing 收起头部。
 */
public class RefreshableWebViewLayout extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private PullToRefreshListener listener;
    private int id;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public RefreshableWebViewLayout(Context context) {
        this(context, null);
    }

    public RefreshableWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        // Inserted at index 0 before any inflated children, which is why contentAtTop reads child
        // 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Starts hidden, with margin -headerHeight.
        setHeaderOffset(0);
    }

    /**
     * 设置刷新监听，id 区分不同页面
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    /**
     * 刷新完成，收起头部
     */
    public void finishRefreshing() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderOffset(0);
    }

    private void setHeaderOffset(int shown) {
        ((LayoutParams) header.getLayoutParams()).topMargin = shown - headerHeight;
        header.requestLayout();
    }

    private boolean contentAtTop() {
        // With no content view the layout counts as at top.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || content.getScrollY() <= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && contentAtTop()) {
            dragging = true;
        }
        // true on a move takes the gesture from the content, and the rest of it goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Half the finger travel. Example at density 3 (header 180 px): a 400 px drag gives dist
        // 200 ≥ 180, so the text reads "释放立即刷新" and release refreshes.
        int dist = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setText(dist >= headerHeight ? "释放立即刷新" : "下拉刷新");
                // The header may stretch to at most twice its height.
                setHeaderOffset(Math.min(dist, headerHeight * 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Without a listener even a long pull just collapses.
                if (dist >= headerHeight && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新…");
                    setHeaderOffset(headerHeight);
                    listener.onRefresh();
                } else {
                    setHeaderOffset(0);
                }
                break;
        }
        // true keeps the remaining events of the drag coming here.
        return true;
    }
}
