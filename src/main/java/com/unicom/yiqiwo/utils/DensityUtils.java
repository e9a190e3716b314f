/*
 * Converts dp and sp to pixels from the display metrics, and reads the status bar height.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;

/**
 * dp/sp 与 px 换算 (两个版本共用)
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, so the result is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so the result also follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource id gives 0 instead of an exception.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
