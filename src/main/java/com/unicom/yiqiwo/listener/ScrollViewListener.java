/*
 * Callback for a ScrollView scroll, giving both the new and the previous offsets.
 */
package com.unicom.yiqiwo.listener;

import android.widget.ScrollView;

/**
 * ScrollView 滚动监听
 */
public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
