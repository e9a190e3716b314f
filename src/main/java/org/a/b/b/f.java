package org.a.b.b;

import android.util.Log;

/** The IM module's logger (LogUtil). */
public class f {
    private static String tag = "wowchat";

    public static void a(String newTag) { if (newTag != null) tag = newTag; }

    public static void b(String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void a(String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
