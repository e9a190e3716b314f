/*
 * Thin wrappers over logcat. Every message object goes through String.valueOf, so any object can
 * be passed and null prints as "null". The three-argument forms also log the throwable's stack
 * trace.
 */
package com.quarovex.freeppsdk.util;

import android.util.Log;

/** SDK 日志, 输出到 logcat */
public class Print {
    private static String s(Object msg) {
        // String.valueOf(Object) does not throw on null, unlike calling toString directly.
        return String.valueOf(msg);
    }

    public static void v(String tag, Object msg) { Log.v(tag, s(msg)); }
    public static void d(String tag, Object msg) { Log.d(tag, s(msg)); }
    public static void i(String tag, Object msg) { Log.i(tag, s(msg)); }
    public static void w(String tag, Object msg) { Log.w(tag, s(msg)); }
    public static void e(String tag, Object msg) { Log.e(tag, s(msg)); }

    public static void v(String tag, Object msg, Throwable t) { Log.v(tag, s(msg), t); }
    public static void d(String tag, Object msg, Throwable t) { Log.d(tag, s(msg), t); }
    public static void i(String tag, Object msg, Throwable t) { Log.i(tag, s(msg), t); }
    public static void w(String tag, Object msg, Throwable t) { Log.w(tag, s(msg), t); }
    public static void e(String tag, Object msg, Throwable t) { Log.e(tag, s(msg), t); }
}
