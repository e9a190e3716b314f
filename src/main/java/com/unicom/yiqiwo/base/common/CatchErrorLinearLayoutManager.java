/*
 * Linear layout manager for RecyclerView whose constructors pass straight through to
 * LinearLayoutManager. The only difference is in layout: an IndexOutOfBoundsException raised while
 * laying out children is printed and swallowed rather than thrown.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 描述: LinearLayout,捕获布局子项时出现的IndexOutOfBoundsException。
 */

public class CatchErrorLinearLayoutManager extends LinearLayoutManager {

    public CatchErrorLinearLayoutManager(Context context) {
        super(context);
    }

    public CatchErrorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CatchErrorLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // After a caught exception, the remainder of that layout pass does not run.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
