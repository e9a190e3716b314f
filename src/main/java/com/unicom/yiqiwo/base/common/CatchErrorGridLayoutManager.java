/*
 * Grid layout manager for RecyclerView whose constructors pass straight through to
 * GridLayoutManager. The only difference is in layout: an IndexOutOfBoundsException thrown while
 * laying out children is printed instead of crashing.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 描述: Grid布局,捕获布局子项时出现的IndexOutOfBoundsException。
 */
public class CatchErrorGridLayoutManager extends GridLayoutManager {
    public CatchErrorGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CatchErrorGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CatchErrorGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the rest of that layout pass is skipped, and the list
        // keeps whatever state the pass had reached.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
