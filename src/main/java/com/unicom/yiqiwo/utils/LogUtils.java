/*
 * Logcat wrappers that print only while the public DEBUG flag is true. log, d and debug write at
 * debug level, i and info at info level, and print at verbose level. A null message prints as
 * "null".
 */
package com.unicom.yiqiwo.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    public static boolean DEBUG = true;

    public static void log(String tag, String msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (DEBUG) Log.i(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { if (DEBUG) Log.i(tag, String.valueOf(msg)); }

    public static void print(String tag, String msg) { if (DEBUG) Log.v(tag, String.valueOf(msg)); }
}
