/*
 * Static queries about storage: whether external storage is mounted, its root path, and the free
 * bytes on external storage or on whichever volume a given path falls under. Free space is
 * computed as available blocks times block size.
 */
package com.unicom.yiqiwo.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils2 {
    private StorageUtils2() {
        // Throwing here blocks instantiation, even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断外存是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外存根路径
     */
    public static String getExternalStoragePath() {
        // Ends with a separator so that getAvailableSizeAt can match it as a path prefix.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static long getExternalAvailableSize() {
        long size = 0;
        // Returns 0 when external storage is not mounted.
        if (isExternalStorageMounted()) {
            StatFs sf = new StatFs(getExternalStoragePath());
            long blockSize = sf.getBlockSize();
            long blocks = sf.getAvailableBlocks();
            size = blocks * blockSize;
        }
        return size;
    }

    /**
     * 获取位置可用空间
     */
    public static long getAvailableSizeAt(String path) {
        // 判断文件路径是在外存还是内存
        String pathRoot = path.startsWith(getExternalStoragePath()) ? getExternalStoragePath() : Environment
                .getDataDirectory().getAbsolutePath();

        // A path under the external root is measured on that volume; any other path is measured on
        // the data directory.
        StatFs sf = new StatFs(pathRoot);
		/* 空闲的数据块的数量 */
        long ableBlocks = sf.getAvailableBlocks() - 4;
        /* 可用数据块的大小 */
        long blockSize = sf.getBlockSize();
        // Four blocks are held back: 1000 available blocks of 4096 bytes give 996 × 4096 =
        // 4,079,616 bytes, and fewer than four free blocks give a negative result.
        return ableBlocks * blockSize;
    }

    /**
     * 获取系统根目录的路径
     *
     * @return 系统根目录的路径
     */
    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
