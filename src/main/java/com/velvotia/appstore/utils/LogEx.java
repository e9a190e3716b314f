/*
 * Writes debug log lines, under the shared appstore tag or under a given one.
 */
package com.velvotia.appstore.utils;

import android.util.Log;

public class LogEx {

	private static final String TAG = "appstore";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
