package com.velvotia.appstore.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Paths and the server address of the app-store module.
 */
public class Properties {

	/** The app-store server. */
	public static final String SERVER_URL = "http://appstore.velvotia.com/zkas/";

	/** Root of the module's files (downloads, welcome image, logs); ends with "/". */
	public static String APPSTORE_PATH = Environment.getExternalStorageDirectory().getPath() + "/velvotia/appstore/";
	public static String LOG_PATH = APPSTORE_PATH + "log/";

	/** Puts the module's files under the app's own external files folder. */
	public static void init(Context context) {
		java.io.File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		APPSTORE_PATH = dir.getPath() + "/appstore/";
		LOG_PATH = APPSTORE_PATH + "log/";
	}
}
