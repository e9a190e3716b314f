package org.a.b.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/** Device, storage and network facts (StorageUtil). */
public class l {
    public enum NetworkType { NONE, WIFI, MOBILE, OTHER }

    public static float a(Context context) { return context.getResources().getDisplayMetrics().density; }

    public static int[] b(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean b() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }

    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean d(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected();
    }

    public static String e(Context context) {
        File dir = b() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }

    public static NetworkType g(Context context) {
        NetworkInfo ni = info(context);
        if (ni == null || !ni.isConnected()) return NetworkType.NONE;
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.WIFI;
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) return NetworkType.MOBILE;
        return NetworkType.OTHER;
    }
}
