package com.velvalin.scanissue.config;

/**
 * 固定地址
 */
public class Constants {

	/** 教师头像等图片的地址前缀 */
	public static final String IMAGE_BASE_URL = "http://www.appserver.example/";

	/** 我要入驻 */
	public static final String JOIN_URL = "http://www.appserver.example/html/mobile/product/msrz.html";

	/** 天天象上安装包 */
	public static final String DAILYUP_DOWNLOAD_URL = "https://www.vendor.example/source/upgrade/apk/app-release.apk";
}
