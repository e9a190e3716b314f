/*
 * Answers questions about the screen, external storage, the cache folder and the active network,
 * using the Context's resources and the connectivity service.
 */
package org.a.b.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/** Device, storage and network facts. */
public class StorageUtil {
    public enum NetworkType { NONE, WIFI, MOBILE, OTHER }

    public static float getDensity(Context context) { return context.getResources().getDisplayMetrics().density; }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isSdCardMounted() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }

    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers see
        // "not connected" or NONE.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected();
    }

    public static String getBaseDir(Context context) {
        // The external cache folder is used only when storage is mounted and the folder is
        // available; otherwise the internal cache folder is used.
        File dir = isSdCardMounted() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo ni = info(context);
        // Only a connected network counts. Wi-Fi and mobile are named, and any other connected
        // type is OTHER.
        if (ni == null || !ni.isConnected()) return NetworkType.NONE;
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.WIFI;
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) return NetworkType.MOBILE;
        return NetworkType.OTHER;
    }
}
