/*
 * Configures the shared image loader once, with a memory cache of maxBytes and an unbounded disk
 * cache in an images folder under cacheDir. getImageLoader returns that same shared instance.
 */
package org.a.b.a;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/** Holder of the module's image loader (Universal-Image-Loader). */
public class ImageLoaderHolder {
    public static void init(Context context, String cacheDir, int maxBytes) {
        // Once the loader is set up, later calls return here, so the first caller's settings stay
        // in force.
        if (ImageLoader.getInstance().isInited()) return;
        File dir = new File(cacheDir, "images");
        dir.mkdirs();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .memoryCacheSize(maxBytes).diskCache(new UnlimitedDiskCache(dir)).build());
    }

    public static ImageLoader getImageLoader() { return ImageLoader.getInstance(); }
}
