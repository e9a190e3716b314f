/*
 * Runs background work on a shared thread pool and posts results back to the main thread.
 */
package com.velvotia.appstore.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the module's background work and hands results back on the main thread.
 */
public class AsynTaskManager {

	public interface ImageLoadCallBack {
		void onImageLoadSuccess(String tag, Bitmap bitmap);

		void onImageLoadFailed(String tag, String message);

		String getCaller();

		boolean isNeedToDecode(String tag);
	}

	/**
	 * At most three threads; further tasks wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
	 * them.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}

	public static void post(Runnable task) {
		MAIN.post(task);
	}
}
