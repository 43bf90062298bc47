/*
 * Builds configured instances of the xUtils bitmap, HTTP and database helpers and of a SnappyDB
 * store, with directories taken from AppConfig. Each call returns a new object, and nothing is
 * kept here.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.view.animation.Animation;

import com.velvalin.scanissue.config.AppConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

public class LibraryFactory {

	public static BitmapUtils createBitmapUtils(Context context) {
		// The memory cache gets one eighth of the VM's maximum heap in bytes; a 256 MB heap,
		// 268435456 bytes, gives 33554432 bytes.
		final int memClass = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = memClass / 8;
		BitmapUtils bitmapUtils = new BitmapUtils(context,
				AppConfig.cacheDirPath, cacheSize);
		return bitmapUtils;
	}

	public static BitmapUtils createBitmapUtilsWithLoadingImage(Context context,
			int loadingImageId) {
		final int memClass = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = memClass / 8;
		BitmapUtils bitmapUtils = new BitmapUtils(context,
				AppConfig.cacheDirPath, cacheSize);
		bitmapUtils.configDefaultLoadingImage(context.getResources()
				.getDrawable(loadingImageId));
		return bitmapUtils;
	}

	public static BitmapUtils createBitmapUtilsWithAnimation(Context context,
			int loadingImageId, int loadFailedImageId, Animation animation) {
		final int memClass = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = memClass / 8;
		BitmapUtils bitmapUtils = new BitmapUtils(context,
				AppConfig.cacheDirPath, cacheSize);
		bitmapUtils.configDefaultLoadingImage(context.getResources()
				.getDrawable(loadingImageId));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources()
				.getDrawable(loadFailedImageId));
		if (animation != null) {
			bitmapUtils.configDefaultImageLoadAnimation(animation);
		}
		return bitmapUtils;
	}

	public static HttpUtils createHttpUtils() {
		// The timeout is 30 * 1000 milliseconds, that is 30 seconds.
		return new HttpUtils(30 * 1000);
	}

	public static HttpUtils createHttpUtilsWithTimeout(int timeout) {
		return new HttpUtils(timeout);
	}

	public static DB createSnappyDb(String dbName, Context context)
			throws SnappydbException {
		// Opens the store named dbName under AppConfig.snappyDbDirPath; any open failure reaches
		// the caller as SnappydbException.
		DB snappydb = new SnappyDB.Builder(context)
				.directory(AppConfig.snappyDbDirPath).name(dbName).build();
		return snappydb;
	}

	public static DbUtils createDbUtils(Context context) {

		// Version 2 here is what makes DbUpgradeHandler run for an existing database at version 1;
		// raising it needs a matching case there, or the schema stays unchanged.
		final DbUtils dbUtils = DbUtils.create(context, "jyt.db",
				2, new DbUpgradeHandler());
		// Turns on the library's debug logging for every database created here.
		dbUtils.configDebug(true);
		return dbUtils;
	}
}
