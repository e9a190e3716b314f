/*
 * Adapts the banner library's ImageLoader by casting each path to String and passing it to
 * ImageLoader2.load; a path that is not a String throws ClassCastException.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        ImageLoader2.load(context,(String) path,imageView);

    }
}
