// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. The Umeng update
// service can't be reached, so a check finds no newer version and shows nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        if (UpdateConfig.isDebug()) {
            Log.d("UmengUpdateAgent", "no update for " + context.getPackageName());
        }
    }
}
