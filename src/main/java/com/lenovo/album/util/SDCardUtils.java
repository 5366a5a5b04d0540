/*
 * Static helpers that report external storage paths and free space, returning null or 0 whenever
 * storage is not mounted. The cache path getters create their folders on demand before returning
 * the path, and the weibocache folder sits inside the .SCG folder. A static field holds a scanning
 * directory that callers set and read.
 */
package com.lenovo.album.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
	private static String mDirectory;

	/**
	 * get sdcard path
     */
	public static String getSDCardPath() {
		if (!isSDCardMounted()) {
			return null;
		} else {
			return Environment.getExternalStorageDirectory().getPath();
		}
	}
	public static long getSDCardAvailableBlocks() {
		if (!isSDCardMounted()) {
			return 0;
		} else {
			// Free bytes are available blocks times block size; for example, 1000 blocks of 4096
			// bytes give 4,096,000.
			StatFs fs = new StatFs(getSDCardPath());
			long count = fs.getAvailableBlocks();
			long size = fs.getBlockSize();
			long available = count * size;

			return available;
		}
	}
	public static long getDirAvailableBlocks(String directoryPath) {
		if (!isSDCardMounted()) {
			return 0;
		}else if (directoryPath == null || directoryPath.equals("")) {
			return 0;
		} else {
			File file = new File(directoryPath);
			// A directory that does not exist yields 0 before StatFs is ever built on it.
			if (file.exists()) {
				StatFs fs = new StatFs(directoryPath);
				long count = fs.getAvailableBlocks();
				long size = fs.getBlockSize();
				long available = count * size;
				return available;
			}
			return 0;
		}
	}
	public static String getSCGCachePath() {
		if (!isSDCardMounted()) {
			return null;
		} else {
			File SCGFile = new File(getSDCardPath() + "/.SCG");
			if (!SCGFile.exists()) {
				// This creates any missing parents too, and the path is returned whether or not
				// creation succeeded.
				SCGFile.mkdirs();
			}
			return getSDCardPath() + "/.SCG";
		}
	}

	public static String getWeiboCachePath() {
		if (!isSDCardMounted()) {
			return null;
		} else {
			// getSCGCachePath also creates .SCG, so both levels are made here.
			File SCGFile = new File(getSCGCachePath() + "/weibocache");
			if (!SCGFile.exists()) {
				SCGFile.mkdirs();
			}
			return getSCGCachePath() + "/weibocache";
		}
	}

	public static String getCameraSavePicPath() {
		if (!isSDCardMounted()) {
			return null;
		} else {
			// The path is built without checking or creating the folder.
			return getSDCardPath() + "/DCIM/Camera";
		}
	}



	/**
	 * check sdcard
     */
	public static boolean isSDCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

    public static void setScanningDirectory(String path) {
		// The last call wins, and the value stays null until the first call.
		mDirectory = path;
	}

	public static String getScanningDirectory() {
		return mDirectory;
	}

}
