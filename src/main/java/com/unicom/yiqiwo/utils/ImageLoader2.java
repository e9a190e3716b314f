/*
 * Glide helpers: three loaders that all cache with DiskCacheStrategy.ALL and differ in cross-fade
 * and placeholder, plus methods to measure and clear Glide's cache.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Glide 图片加载
 */
public class ImageLoader2 {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource shows while the image loads and after a failure.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 图片缓存大小, 如 "1.2MB" */
    public static String getCacheSize(Context context) {
        // Sums file lengths under Glide's photo cache directory, walking subfolders recursively.
        long size = size(Glide.getPhotoCacheDir(context));
        if (size < 1024) return size + "B";
        // Units step at 1024: 800 bytes give "800B", 1536 give "1.5KB", and 1048576 give "1.0MB".
        if (size < 1024 * 1024) return String.format("%.1fKB", size / 1024f);
        return String.format("%.1fMB", size / 1024f / 1024f);
    }

    private static long size(File f) {
        // A missing file counts as zero, and a folder whose listFiles returns null adds nothing.
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long s = 0;
        File[] list = f.listFiles();
        if (list != null) for (File c : list) s += size(c);
        return s;
    }

    public static boolean clearCache(Context context) {
        try {
            // The memory cache is cleared on the calling thread, which Glide requires to be the
            // main thread; the disk cache is cleared on a separate thread.
            Glide.get(context).clearMemory();
            final Context app = context.getApplicationContext();
            Thread clear = new Thread(new Runnable() {
                public void run() {
                    Glide.get(app).clearDiskCache();
                }
            });
            clear.start();
            // join makes the caller wait for the background clear to end before returning true. An
            // interrupted wait lands in the catch and returns false.
            clear.join();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
