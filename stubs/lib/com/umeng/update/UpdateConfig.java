// Stand-in for the Umeng update SDK (com.umeng.update): its settings.
package com.umeng.update;

public class UpdateConfig {
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
