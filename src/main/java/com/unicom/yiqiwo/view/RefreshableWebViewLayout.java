/*
 * Subclasses the widget RefreshableWebViewLayout to add its own listener type and method names,
 * each delegating to the base class.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网页下拉刷新布局: 与老版本共用 widget.RefreshableWebViewLayout, 加上本版本的名字
 */
public class RefreshableWebViewLayout extends com.unicom.yiqiwo.widget.RefreshableWebViewLayout {
    /**
     * Adds no methods of its own; it is the base listener type under this class's name.
     */
    public interface RefreshListener extends PullToRefreshListener {
    }

    public RefreshableWebViewLayout(Context context) {
        super(context);
    }

    public RefreshableWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener, int id) {
        super.setOnRefreshListener(listener, id);
    }

    public void completeRefresh() {
        finishRefreshing();
    }
}
