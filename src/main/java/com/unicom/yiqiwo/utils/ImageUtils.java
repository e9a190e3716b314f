/*
 * Image loading with Universal-Image-Loader. initImageLoader builds the configuration that must be
 * passed to ImageLoader.init before the other methods run, because they all use the shared
 * ImageLoader instance. Every call uses the same options: memory and disk caching with RGB_565
 * bitmaps. The methods differ in what they do around a load: toggle a progress bar, notify a
 * completion callback, prefetch without a view, or check whether a URL is already on disk.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.unicom.yiqiwo.base.OnLoadingImageComplet;

/**
 * 图片加载（Universal-Image-Loader）
 */
public class ImageUtils {
    /**
     * RGB_565 stores two bytes per pixel instead of four and has no alpha, which halves bitmap
     * memory.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public static ImageLoaderConfiguration initImageLoader(Context context) {
        // Only builds the configuration: three loader threads, one cached size per image in
        // memory, disk files named by the MD5 of the URL, and a 50 MB disk cache.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(OPTIONS)
                .build();
    }

    public static void loadImageView(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }

    public static void loadImageView(String url, ImageView imageView, final ProgressBar progressBar) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, new SimpleImageLoadingListener() {
            public void onLoadingStarted(String uri, View view) {
                // A null progress bar is allowed because each callback checks it.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            public void onLoadingFailed(String uri, View view, FailReason reason) {
                // Hidden on failure as well as on completion.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The context argument is not used.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        loadImageView(url, imageView);
    }

    public static void displayAdImage(String url, ImageView imageView, final OnLoadingImageComplet complet) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, new SimpleImageLoadingListener() {
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // Called only on successful completion; failures reach no callback.
                if (complet != null) complet.onComplet(uri, view, bitmap);
            }
        });
    }

    /** 预先下载广告图片到磁盘缓存 */
    public static void loadAdImage(String url) {
        // Without a listener, the load only fills the caches, so a later display or isImageCached
        // can find the image.
        ImageLoader.getInstance().loadImage(url, OPTIONS, null);
    }

    public static boolean isImageCached(String url) {
        // Looks only at the disk cache, so an image held only in memory reports false.
        return url != null && DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }
}
