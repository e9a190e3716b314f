/*
 * Moves a title bar's content down by the system status bar height, so the bar sits below a
 * transparent status bar.
 */
package com.unicom.yiqiwo.utils;

import android.app.Activity;
import android.view.View;

/**
 * 透明状态栏下, 让标题栏让出状态栏的高度
 */
public class StatusBarUtils {
    public static void fitStatusBar(View toolbar, Activity activity) {
        if (toolbar == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimension is not found, the height is 0, and the call then only sets the
        // top padding to 0.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), height, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // Only a fixed positive height grows, e.g. 144 px plus a 72 px status bar gives 216 px.
        // Wrap_content and match_parent are negative constants, so they are left alone. Each call
        // adds the height again, so call it once per view.
        if (toolbar.getLayoutParams() != null && toolbar.getLayoutParams().height > 0) {
            toolbar.getLayoutParams().height += height;
        }
    }
}
