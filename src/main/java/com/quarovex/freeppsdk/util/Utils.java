/*
 * Small static helpers for argument checks and connectivity, called without any instance.
 */
package com.quarovex.freeppsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class Utils {
    /** 所有参数都非空时返回 true */
    public static boolean notEmpty(String... values) {
        // A null array gives false, but calling notEmpty() with no arguments gives true.
        if (values == null) {
            return false;
        }
        for (String v : values) {
            if (TextUtils.isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvaliable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as unavailable; a network that
        // exists but is not connected also gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
