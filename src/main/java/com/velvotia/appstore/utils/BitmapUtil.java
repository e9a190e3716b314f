/*
 * Fetches images by URL on the shared background pool and keeps decoded bitmaps in an in-memory
 * map keyed by URL. The map is read and written under its own lock, since callers read it while
 * pool threads add to it. Results reach the caller's callback on the main thread.
 */
package com.velvotia.appstore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images over HTTP and keeps them in memory.
 */
public class BitmapUtil {

	private static BitmapUtil mThis;
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public static synchronized BitmapUtil getInstance() {
		if (mThis == null) {
			mThis = new BitmapUtil();
		}
		return mThis;
	}

	/**
	 * The cached bitmap, or null while it is fetched; the callback then gets it on the main
	 * thread.
	 */
	public Bitmap getBitmapAsync(final String url, final AsynTaskManager.ImageLoadCallBack callBack) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Two calls for the same URL before the first fetch ends each start their own fetch.
		synchronized (mCache) {
			Bitmap cached = mCache.get(url);
			if (cached != null) {
				return cached;
			}
		}
		AsynTaskManager.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				String error = null;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					in = conn.getInputStream();
					// When the callback declines decoding, the stream is not decoded, so the load
					// ends as a failure with "not decoded".
					if (callBack == null || callBack.isNeedToDecode(url)) {
						bm = BitmapFactory.decodeStream(in);
					}
					if (bm == null) {
						error = "not decoded";
					}
				} catch (Exception e) {
					error = String.valueOf(e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Bitmap result = bm;
				final String message = error;
				// Only decoded bitmaps are cached; a failed URL is fetched again on the next call.
				if (result != null) {
					synchronized (mCache) {
						mCache.put(url, result);
					}
				}
				if (callBack != null) {
					AsynTaskManager.post(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								callBack.onImageLoadSuccess(url, result);
							} else {
								callBack.onImageLoadFailed(url, message);
							}
						}
					});
				}
			}
		});
		return null;
	}
}
