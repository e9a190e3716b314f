/*
 * A ListView that adds an inflated header and stretches it when the user drags downward while the
 * list is at its top. The stretch is top padding of half the drag distance, capped at the header's
 * height. onTouchEvent keeps the down Y in lastY and a zooming flag between calls. The first
 * qualifying move fires onPullZoomStart. Up or cancel clears the padding and fires onPullZoomEnd,
 * but only if a zoom had started. smoothUpdateHeadViewShow remembers the row it made visible, so
 * smoothUpdateHeadViewHide hides that same row later.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.unicom.yiqiwo.R;

/**
 * 带头部的 ListView：列表在顶部时下拉，头部随之拉伸（开始时回调 onPullZoomStart），松手复原
 * （回调 onPullZoomEnd）。头部为 index_list_header_view，可展开/收起其中的一行。
 */
public class PullToZoomListView extends ListView {

    public interface OnPullZoomListener {
        void onPullZoomStart();

        void onPullZoomEnd();
    }

    private final View headerView;
    private OnPullZoomListener onPullZoomListener;
    private LinearLayout expandedLayout;
    /**
     * -1 means no down has been recorded for the current gesture, so the move branch's lastY >= 0
     * check refuses to zoom.
     */
    private float lastY = -1;
    private boolean zooming;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is false because addHeaderView on the next line places the view in the
        // list.
        headerView = LayoutInflater.from(context).inflate(R.layout.index_list_header_view, this, false);
        addHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    /**
     * 展开头部中隐藏的一行
     */
    public void smoothUpdateHeadViewShow(LinearLayout layout) {
        expandedLayout = layout;
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 收起 smoothUpdateHeadViewShow 展开的那一行
     */
    public void smoothUpdateHeadViewHide() {
        if (expandedLayout != null) {
            expandedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Zooms only when the header is the first visible item, its top is not scrolled
                // above the list, and the finger is below its down point.
                if (getFirstVisiblePosition() == 0 && headerView.getTop() >= 0 && dy > 0 && lastY >= 0) {
                    if (!zooming) {
                        zooming = true;
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomStart();
                        }
                    }
                    // Example: a 300 px drag on a 200 px header gives padding min(150, 200) = 150.
                    // Returning true consumes the move so the list does not scroll as well.
                    headerView.setPadding(0, (int) Math.min(dy / 2, headerView.getHeight()), 0, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture needs a fresh down before it can zoom.
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    headerView.setPadding(0, 0, 0, 0);
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoomEnd();
                    }
                }
                break;
        }
        // Moves that did not zoom, and every down, up and cancel, still reach normal ListView
        // handling.
        return super.onTouchEvent(ev);
    }
}
