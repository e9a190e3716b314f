/*
 * A static holder for the application context that SDK utilities read; FileLog and WakeLockPhone
 * skip their work while it is null.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.Context;

import com.quarovex.freeppsdk.util.Utils;

/** SDK 全局的 Application Context */
public class FreePPSDKContext {
    private static Context s_context;

    public static Context getContext() {
        return s_context;
    }

    public static void setFreePPSDKContext(Context context) {
        // Stores the application context rather than the given one, so an Activity passed in is
        // not retained.
        s_context = context == null ? null : context.getApplicationContext();
    }

    public static boolean isNetworkAvaliable() {
        return Utils.isNetworkAvaliable(s_context);
    }

    /** 当前绑定账号的 FreePP 号, 未绑定时为 null */
    public static String getFreePPID() {
        // Reads FreeppStreamSDKImpl's shared account on every call.
        return FreeppStreamSDKImpl.getInstanceInternalUse().getSdkAccount().getFreeppID();
    }
}
