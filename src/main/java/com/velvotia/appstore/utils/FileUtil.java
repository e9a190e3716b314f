/*
 * Creates folders and files, making missing parent folders first.
 */
package com.velvotia.appstore.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	public static void mkdirIfNotExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void createNewFile(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// An existing file is left as it is; the boolean result is not checked.
		file.createNewFile();
	}
}
