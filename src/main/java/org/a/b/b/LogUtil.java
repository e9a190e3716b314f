/*
 * Writes debug and error lines to Android's log under one shared tag. setTag ignores null, and a
 * null message is logged as "null".
 */
package org.a.b.b;

import android.util.Log;

/** The IM module's logger. */
public class LogUtil {
    private static String tag = "wowchat";

    public static void setTag(String newTag) { if (newTag != null) tag = newTag; }

    public static void d(String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void e(String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
