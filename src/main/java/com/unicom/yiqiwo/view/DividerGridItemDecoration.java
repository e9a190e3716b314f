/*
 * Reserves one pixel to the right of and below each item, then paints those gaps to form a grid of
 * 1 px lines.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线: 每项右边和下边一条 1px 的线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Nothing is reserved on the left or top, so the first column and first row get no outer
        // line.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The vertical line in the right gap extends one pixel lower to fill the corner where
            // it meets the bottom line drawn next.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom() + 1, paint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight() + 1, v.getBottom() + 1, paint);
        }
    }
}
