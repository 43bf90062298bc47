/*
 * Builds the app's directory paths under the external storage root once, when the class loads.
 * Later changes to the storage root are therefore not seen.
 */
package com.velvalin.scanissue.config;

import com.velvalin.scanissue.download.StorageUtils;

/**
 * 本地目录与配置。目录路径都以"/"结尾，调用处直接拼接文件名
 */
public final class AppConfig {

	/**
	 * ROOT itself ends with "/", so each directory is ROOT plus its own name and a trailing "/".
	 */
	private static final String ROOT = StorageUtils.getStorageRoot()
			+ "/Android/data/com.velvalin.scanissue/files/";

	public static final String cacheDirPath = ROOT + "cache/";

	/** 头像文件 PORTRAIT_DIR + mid + ".jpg"，与缓存头像同一目录 */
	public static final String PORTRAIT_DIR = cacheDirPath;

	public static final String noMediaFilePath = ROOT + ".nomedia/";

	public static final String dbDirPath = ROOT + "db/";

	public static final String snappyDbDirPath = ROOT + "snappydb/";

	/** 微信支付结果通知地址（由微信服务器调用） */
	public static final String wxPayNotifyUrl = "http://www.service.example/service/ttst/payController/wxPayNotify";

	/** 有新版本 */
	public static boolean enabled = false;
}
