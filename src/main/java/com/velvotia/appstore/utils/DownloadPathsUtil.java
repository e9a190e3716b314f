package com.velvotia.appstore.utils;

import java.io.File;

public class DownloadPathsUtil {

	/** The folder for one download type under root, created when missing. */
	public static String getDownloadDirectory(String root, int type) {
		String dir = root + (type == 2 ? "apk" : "res" + type);
		FileUtil.mkdirIfNotExist(dir);
		return dir;
	}

	/**
	 * base + extension, or base-1 + extension, base-2 ... : the first name that is free, also
	 * as a ".tmp" download.
	 */
	public static String chooseUniqueFilename(String base, String extension) {
		String name = base + extension;
		for (int i = 1; new File(name).exists() || new File(name + ".tmp").exists(); i++) {
			name = base + "-" + i + extension;
		}
		return name;
	}

	public static String md5Hex(String text) {
		return Utils.getMd5(text);
	}
}
