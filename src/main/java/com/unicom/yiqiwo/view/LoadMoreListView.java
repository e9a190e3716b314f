/*
 * Makes a ListView measure itself at its full content height so it can sit inside a scroll view.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的列表: 高度展开为全部内容
 */
public class LoadMoreListView extends ListView {
    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes ListView measure every row. The shift keeps the
        // value within MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
