/*
 * Resolves a named subfolder, creating it if needed, under an app-specific base directory. The
 * base is on external storage when it is mounted, and in the app's internal files directory
 * otherwise.
 */
package com.unicom.yiqiwo.utils;

import android.os.Environment;

import com.unicom.yiqiwo.WOApplication;

import java.io.File;

/**
 * 存储目录：SD 卡上 /<包名>/<子目录>，SD 卡不可用时为应用内部目录
 */
public class StorageManageUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getFileFolder(String sub) {
        // With external storage mounted and sub "img", the result is <external root>/<package
        // name>/img.
        File base = isSDCardEnable() ? new File(Environment.getExternalStorageDirectory(), WOApplication.getInstance().getPackageName())
                : WOApplication.getInstance().getFilesDir();
        File dir = new File(base, sub);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the returned path may not exist if creation
            // fails.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
