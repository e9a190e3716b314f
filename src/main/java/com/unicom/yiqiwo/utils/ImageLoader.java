/*
 * Loads an image URL into an ImageView with Glide, using the disk cache strategy chosen by the
 * caller.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 图片加载 (可指定磁盘缓存策略)
 */
public class ImageLoader {
    public static void load(String url, Context context, ImageView imageView, DiskCacheStrategy strategy) {
        Glide.with(context).load(url).diskCacheStrategy(strategy).into(imageView);
    }
}
