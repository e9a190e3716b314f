package org.a.b.b;

import android.content.Context;
import android.content.SharedPreferences;

/** First-run flag: true the first time it is asked (and, with consume, remembered as asked). */
public class FirstRunUtil {
    public static boolean isFirstRun(Context context, boolean consume) {
        SharedPreferences sp = context.getSharedPreferences("imsdk_first_run", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean("first", true);
        if (first && consume) sp.edit().putBoolean("first", false).commit();
        return first;
    }
}
