package com.melvabex.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * Returns the camera folder, DCIM/Camera on external storage, and makes it when missing.
	 */
	public static String initPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		if (!dir.exists()) {
			// The path is returned even if the folder could not be made. Listing it then gives
			// null.
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static boolean deleteFile(File file) {
		// Returns false both when the file is missing and when the delete fails.
		return file.exists() && file.delete();
	}
}
