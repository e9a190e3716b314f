/*
 * A ProgressBar that passes the platform horizontal style attribute as its default style, so it
 * renders as a horizontal bar.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条
 */
public class MyProgress extends ProgressBar {
    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
