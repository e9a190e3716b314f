/*
 * Bitmap helpers for shaping, rotating, compressing and caching chat images. Decoded images sit in
 * a two-level memory cache keyed by file path. The first level is a byte-bounded LruCache; bitmaps
 * leaving it move to a small access-ordered map of soft references. getBitmap reads both levels,
 * putBitmap fills the first, and getBitmapCache decodes a file on a miss, with size-based
 * downsampling and EXIF rotation. compressImage takes its bitmap from that cache and rewrites the
 * file in place.
 */
package com.obvonix.wowchat.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.util.LruCache;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.ChatConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.a.b.b.BitmapFileUtil;
import org.a.b.b.LogUtil;

/**
 * bitmap工具类
 */
public class BitmapUtil {

    /**
     * LruCache内存缓存2M
     */
    private final static int HARD_CAPACITY = 1024 * 1024 * 2;

    /**
     * 软引用内存缓存
     */
    private static final int SOFT_CACHE_CAPACITY = 40;

    /**
     * LruCache 内存缓存
     */
    private final static LruCache<String, Bitmap> sHardBitmapCache = new LruCache<String, Bitmap>(HARD_CAPACITY) {
        /**
         * 重写 sizeOf 方法，计算出要缓存的每张图片的大小
         * @param key
         * @param bitmap
         * @return
         */
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts each entry by its pixel bytes against the 2 MB budget. For example, a 500 by
            // 500 ARGB_8888 bitmap has 2000 row bytes and costs 1,000,000 bytes, so two of them
            // fit.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        // This runs on eviction and also on replacement or removal. So every bitmap leaving the
        // hard cache stays reachable through a soft reference under the same key.
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            synchronized (sSoftBitmapCache) {
                sSoftBitmapCache.put(key, new SoftReference<>(oldValue));
            }
        }
    };

    /**
     * 软引用缓存
     */
    static final LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY, 0.75f, true) {
        @Override
        public SoftReference<Bitmap> put(String key, SoftReference<Bitmap> value) {
            return super.put(key, value);
        }

        // Access order is enabled, so once more than 40 entries are held, the least recently read
        // one is dropped.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
            return size() > SOFT_CACHE_CAPACITY;
        }
    };

	/**
	 * Draws through a shader using corner radii equal to the full width and height. The canvas
	 * caps each radius at half its side, so the output is the inscribed oval, with transparent
	 * corners. A square input gives a circle.
	 */
	public static Bitmap roundImage(Bitmap bitmap){
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Bitmap backgroundBmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint(); paint.setAntiAlias(true);
		paint.setShader(shader);
		RectF rect = new RectF(0.0f, 0.0f, x, y);
		Canvas canvas = new Canvas(backgroundBmp);
		canvas.drawRoundRect(rect, x, y, paint);
		return backgroundBmp;
	}

	public static Bitmap cutImage(NinePatchDrawable ninePatchDrawable, Bitmap bitmap){
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Keeps alpha unless the nine-patch is fully opaque, in which case RGB_565 is used.
		Bitmap resultBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), ninePatchDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(resultBmp);
		ninePatchDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		ninePatchDrawable.draw(canvas);

		paint.setShader(shader);
		// The nine-patch is first stretched to the bitmap's size and drawn as a mask. SRC_IN then
		// keeps bitmap pixels only where that mask has alpha, so the image takes on the
		// nine-patch's outline.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return resultBmp;
	}

	/**
	 * 对一张图片进行取四个圆角
	 * @param pixels   圆角半径
	 * @param bitmap   原Bitmap
	 * @return Bitmap 图片
	 */
	public static Bitmap roundCornerImage(int pixels, Bitmap bitmap){
		// For example, pixels 10 on a 100 by 80 bitmap gives each corner a 10-pixel arc and leaves
		// the edges between them straight.
		Bitmap squadBmp = bitmap; Bitmap roundBmp;

		int bitWidth = squadBmp.getWidth();
		int bitHeight = squadBmp.getHeight();

		BitmapShader shader = new BitmapShader(squadBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Bitmap albumBmp = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint(); paint.setAntiAlias(true);
		paint.setShader(shader);
		RectF rect = new RectF(0.0f, 0.0f, bitWidth, bitHeight);
		Canvas canvas = new Canvas(albumBmp);
		canvas.drawRoundRect(rect, pixels, pixels, paint);

		roundBmp = albumBmp;
		return roundBmp;
	}

    /**
     * bitmap 压缩
     * @param srcFile
     * @param conditionCallback
     * @throws Exception
     */
	public static void compressImage(File srcFile, BitmapFileUtil.CompressOptions conditionCallback)
			throws Exception {
		// Without a callback, files up to 50 KB keep quality 100. Files up to 100 KB get 90, up to
		// 200 KB get 80, up to 1 MB get 70 and up to 2 MB get 50. Larger files match no tier and
		// keep 100.
		long size = srcFile.length();
		int compressQuality = 100;
		if(conditionCallback != null){
			compressQuality = conditionCallback.compressCondition(size);
		} else if (size > 50 * 1024) {
			if (size <= 100 * 1024 && size > 50 * 1024) {
				compressQuality = 90;
			} else if (size > 100 * 1024 && size <= 200 * 1024) {
				compressQuality = 80;
			} else if (size > 200 * 1024 && size <= 1 * 1024 * 1024) {
				compressQuality = 70;
			} else if (size > 1 * 1024 * 1024 && size <= 2 * 1024 * 1024) {
				compressQuality = 50;
			}
		}

		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if(conditionCallback != null && conditionCallback.bitmapConfig() != null){
			options.inPreferredConfig = conditionCallback.bitmapConfig();
		} else {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		// When decoding fails, getBitmapCache returns the placeholder, which is never cached. The
		// check below then compares null with the placeholder and returns without writing the
		// file.
		bm = getBitmapCache(srcFile.getAbsolutePath());
		if (BitmapUtil.getBitmap(srcFile.getAbsolutePath()) != bm) {
			return;
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		if(conditionCallback != null && conditionCallback.bitmapFormat() != null){
			format = conditionCallback.bitmapFormat();
		}
		                
		// Opening the stream truncates the file, so it is rewritten in place. The finally block
		// closes the stream even when compress throws.
		FileOutputStream fileOutputStream = new FileOutputStream(srcFile);
		try {
			bm.compress(format, compressQuality, fileOutputStream);
			fileOutputStream.flush();
		} finally {
			fileOutputStream.close();
		}
		// Recycles the bitmap only when neither cache level still returns it for this path, so a
		// cached instance is left alive.
		if (BitmapUtil.getBitmap(srcFile.getAbsolutePath()) != bm) {
			bm.recycle();
		}
		System.gc();
	}

    /**
     * bitmap获取 角度
     * @param filepath
     * @return
     */
	public static int getBitmapDegree(String filepath) {
		// Maps EXIF orientation to 90, 180 or 270. Normal orientation, flips, a missing tag and
		// read errors all give 0.
		int result = 0;
		ExifInterface exifInterface = null;
		try {
            exifInterface = new ExifInterface(filepath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
			    result = 90;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
			    result = 180;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
			    result = 270;
            }

		} catch (IOException e) {
            LogUtil.e("read image degree error ", e);
		}
		return result;
	}

    /**
     * bitmap 按角度旋转
     * @param resuBitmap
     * @param degree
     * @return
     */
	public static Bitmap rotateBitmapByDegree(Bitmap resuBitmap, int degree) {
		Matrix mRotateMatrix = new Matrix();
		// createBitmap fits the rotated bounds into the new bitmap, so turning a 400 by 300 image
		// by 90 degrees yields 300 by 400.
		mRotateMatrix.postRotate(degree);
		return Bitmap.createBitmap(resuBitmap, 0, 0, resuBitmap.getWidth(),
                resuBitmap.getHeight(), mRotateMatrix, true);
	}

    /**
     * bitmap 图片按指定条件压缩
     * @param srcFile
     * @return
     */
	public static File compressImage(File srcFile) {
        File cacheFile = srcFile;
		try {
            // Works on a same-named copy in the cache directory, so the caller's file is never
            // rewritten. If anything throws, the method returns the original file.
            File desFile = new File(ChatConfig.getChatConfig().getCachePath(), srcFile.getName());
            FileUtil.copyFile(srcFile.getAbsolutePath(), desFile.getAbsolutePath(), 2 * 1024);
            BitmapUtil.compressImage(desFile, new BitmapFileUtil.CompressOptions() {
                @Override
                public int compressCondition(long fileLen) {
                    // Unlike the default tiers, files over 2 MB drop to 30. For example, a 1.5 MB
                    // copy is written at quality 50 and a 3 MB copy at 30.
                    int compressQuality = 30;
                    if(fileLen <= 50 * 1024){
                        compressQuality = 100;
                    } else if (fileLen <= 100 * 1024 && fileLen > 50 * 1024) {
                        compressQuality = 90;
                    } else if (fileLen > 100 * 1024 && fileLen <= 200 * 1024) {
                        compressQuality = 80;
                    } else if (fileLen > 200 * 1024 && fileLen <= 1 * 1024 * 1024) {
                        compressQuality = 70;
                    } else if (fileLen > 1 * 1024 * 1024 && fileLen <= 2 * 1024 * 1024) {
                        compressQuality = 50;
                    }
                    return compressQuality;
                }

                @Override
                public Bitmap.Config bitmapConfig() {
                    return Bitmap.Config.RGB_565;
                }

                @Override
                public Bitmap.CompressFormat bitmapFormat() {
                    return Bitmap.CompressFormat.JPEG;
                }
            });
            // The copy is returned even when compressImage returned early without writing to it.
            cacheFile = desFile;
		} catch (Exception e) {
            LogUtil.e("compressImage error ", e);
		}

        return cacheFile;
    }

    /**
     * bitmap内存放入
     * @param path
     * @param bitmap
     * @return
     */
	public static boolean putBitmap(String path, Bitmap bitmap){
        boolean isPutMemry = false;
        // Null is skipped because LruCache rejects null values. Putting to an existing path pushes
        // the old bitmap into the soft cache.
        if(bitmap != null){
            isPutMemry = true;
            synchronized (sHardBitmapCache) {
                sHardBitmapCache.put(path, bitmap);
            }
        }
        return isPutMemry;
    }

    /**
     * 从内存缓存中获取bitmap，没有则返回null
     * @param path
     * @return
     */
	public static Bitmap getBitmap(String path){
        Bitmap bitmap;
        // First try the hard reference cache
        synchronized (sHardBitmapCache) {
            bitmap = sHardBitmapCache.get(path);
            if (bitmap != null) {
                return bitmap;
            }
        }

        // Then try the soft reference cache
        synchronized (sSoftBitmapCache) {
            // A cleared reference is removed so dead keys do not pile up. A soft hit is returned
            // without being moved back into the hard cache.
            SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(path);
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else {
                    // Soft reference has been Garbage Collected
                    sSoftBitmapCache.remove(path);
                }
            }
        }
        return null;
    }

	/**
	 * The class-level lock stops two threads that miss on the same path from both decoding it.
	 */
	public synchronized static Bitmap getBitmapCache(String path){
        Bitmap resuBitmap = BitmapUtil.getBitmap(path);
        if(resuBitmap == null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            File file = new File(path);
            // Up to 512 KB decodes at full size, up to 1 MB at half, up to 2 MB at a quarter, and
            // above that at an eighth per side. For example, a 1.5 MB file decodes at 1/4 width
            // and height. A missing file has length 0 and takes the first tier.
            if (file.length() <= 0.5 * 1024 * 1024) {// 512K以内的图片
                options.inSampleSize = 1;
            } else if (file.length() > 0.5 * 1024 * 1024 && file.length() <= 1 * 1024 * 1024) {
                options.inSampleSize = 2;
            } else if (file.length() > 1 * 1024 * 1024 && file.length() <= 2 * 1024 * 1024) {
                options.inSampleSize = 4;
            } else if (file.length() > 2 * 1024 * 1024) {
                options.inSampleSize = 8;
            }
            Bitmap tempBitmap = BitmapFactory.decodeFile(path, options);

            // The placeholder is returned but not cached, so the next call tries the file again.
            if(tempBitmap == null){
                resuBitmap = BitmapFactory.decodeResource(ChatConfig.getContext().getResources(), R.drawable.message_image_default);
            } else {
                int degree = BitmapUtil.getBitmapDegree(path);
                // 旋转图片
                resuBitmap = BitmapUtil.rotateBitmapByDegree(tempBitmap, degree);
                // Only the rotated result is cached, so later hits are already upright.
                BitmapUtil.putBitmap(path, resuBitmap);
            }
        }

        return resuBitmap;
    }

    /**
     * Drawable 转 Bitmap
     * @param drawable
     * @return
     */
	public static Bitmap changeDrawableToBitmap(Drawable drawable){
        // Renders the drawable at its intrinsic size, keeping alpha unless it reports itself
        // opaque.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity()
                != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
