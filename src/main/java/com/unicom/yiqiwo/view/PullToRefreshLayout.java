/*
 * Wraps the first inflated child between a header label and a footer label, both zero height until
 * a pull. Interception picks the direction from whether that child can still scroll. onTouchEvent
 * then grows the label by half the finger distance. Releasing past a 50 dp threshold calls the
 * listener and blocks new pulls. refreshFinish or finishLoading shows the result, unblocks pulls
 * and hides the label 500 ms later.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载: 内容 (第一个子View) 滚到顶时下拉, 滚到底时上拉; 松手超过阈值回调监听器,
 * 完成后调用 refreshFinish / finishLoading (0 成功, 其他 失败)
 */
public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView header, footer;
    /**
     * threshold is 50 dp converted to pixels. touchSlop is the platform distance a move must
     * exceed to count as a drag.
     */
    private final int threshold, touchSlop;
    private OnRefreshListener listener;
    private View content;
    private float downY;
    /**
     * 0 means no pull, and the sign picks whether the header or the footer is used.
     */
    private int dragging; // 1 下拉, -1 上拉
    /**
     * Set while the listener's refresh or load is pending. It blocks new pulls until finish runs.
     */
    private boolean busy;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the labels are added, so content is the first child from XML.
        content = getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (content != null) {
            // Weight 1 with height 0 gives the content all remaining space, so a growing label
            // shrinks it rather than pushing it out.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy || content == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A downward pull counts only when the content cannot scroll further up, and an upward
            // pull only when it cannot scroll further down.
            if (dy > touchSlop && !content.canScrollVertically(-1)) dragging = 1;
            else if (dy < -touchSlop && !content.canScrollVertically(1)) dragging = -1;
        }
        // Once a direction is set, the rest of the gesture is routed to onTouchEvent.
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) return super.onTouchEvent(ev);
        // Half the finger travel, so a 200 px move makes the label 100 px tall.
        int dist = (int) Math.abs(ev.getY() - downY) / 2;
        TextView bar = dragging > 0 ? header : footer;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean over = dist >= threshold;
            bar.setText(dragging > 0 ? (over ? "释放立即刷新" : "下拉刷新") : (over ? "释放立即加载" : "上拉加载更多"));
            setHeight(bar, dist);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release below the threshold, or with no listener set, just collapses the label.
            if (dist >= threshold && listener != null) {
                busy = true;
                // The label stays at the threshold height while the listener works.
                setHeight(bar, threshold);
                bar.setText(dragging > 0 ? "正在刷新..." : "正在加载...");
                if (dragging > 0) listener.onRefresh(this);
                else listener.onLoadMore(this);
            } else {
                setHeight(bar, 0);
                bar.setText("");
            }
            dragging = 0;
        }
        return true;
    }

    private static void setHeight(View v, int h) {
        v.getLayoutParams().height = h;
        v.requestLayout();
    }

    /**
     * busy is cleared at once, but the label stays for 500 ms. The delayed hide is skipped if the
     * text changed in the meantime, for example because a new pull on the same label started.
     */
    private void finish(final TextView bar, int result, String ok, String fail) {
        final String shown = result == SUCCEED ? ok : fail;
        bar.setText(shown);
        busy = false;
        postDelayed(new Runnable() {
            public void run() {
                if (!shown.contentEquals(bar.getText())) return;
                setHeight(bar, 0);
                bar.setText("");
            }
        }, 500);
    }

    /**
     * SUCCEED shows the success text, and any other value shows the failure text.
     */
    public void refreshFinish(int refreshResult) {
        finish(header, refreshResult, "刷新成功", "刷新失败");
    }

    public void finishLoading(int loadResult) {
        finish(footer, loadResult, "加载成功", "加载失败");
    }
}
