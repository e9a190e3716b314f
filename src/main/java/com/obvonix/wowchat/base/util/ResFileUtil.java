/*
 * Builds android.resource URIs that address a file in this app's raw resources by package name,
 * type and file name.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.net.Uri;

public class ResFileUtil {
    public static Uri getRawResUri(Context context, String fileName) {
        return Uri.parse(spellUriPath(context, "raw", fileName));
    }

    private static String spellUriPath(Context context, String type, String fileName) {
        return "android.resource://" + context.getPackageName() + "/" + type + "/" + fileName;
    }
}
