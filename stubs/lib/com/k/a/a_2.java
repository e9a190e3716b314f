// Stand-in for the IM module's analytics facade (obfuscated com.k.a.a_2; the library is not served):
// a plain facade that records nothing, so the module runs without an analytics service.
package com.k.a;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class a_2 {
    public static void a(Context context, String key, String channel) {}

    public static void a(Activity activity) {}

    public static void b(Activity activity) {}

    public static void a(Context context, Exception e) {}

    public static void a(Context context, String event, String label, Map<String, String> values) {}
}
