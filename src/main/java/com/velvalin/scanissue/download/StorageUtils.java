/*
 * Both methods return the absolute path of the external storage directory from Environment, with
 * no trailing slash.
 */
package com.velvalin.scanissue.download;

import android.os.Environment;

/**
 * 外部存储根目录
 */
public class StorageUtils {

	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getExternalStoragePath() {
		return getStorageRoot();
	}
}
