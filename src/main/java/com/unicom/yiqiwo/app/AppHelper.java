/*
 * Static application context, set by WOApplication.onCreate, plus a debug logger tagged AppHelper.
 */
package com.unicom.yiqiwo.app;

import android.content.Context;
import android.util.Log;

/**
 * 应用上下文与日志
 */
public class AppHelper {
    public static Context context;

    public static void log(String msg) {
        Log.d("AppHelper", String.valueOf(msg));
    }
}
