/*
 * Converts pixels to dp by dividing by the screen density and rounding to nearest, so 3 px at
 * density 2 gives 2.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;

/** Unit conversion. */
public class Util {
    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
