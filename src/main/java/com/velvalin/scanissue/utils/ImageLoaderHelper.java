/*
 * Lazily created singleton that shows avatars through UserDbHelper and creates the avatar cache
 * folder.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.widget.CircleImageView;

import java.io.File;

/**
 * 头像加载，交给UserDbHelper（本地缓存或下载）
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private Context context;

	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		// Each call replaces the stored context with the caller's application context, which
		// outlives any activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** 准备头像缓存目录 */
	public void init() {
		// The result of mkdirs is ignored, and an existing folder is left as it is.
		new File(AppConfig.cacheDirPath).mkdirs();
	}

	public void displayAvatar(CircleImageView avatar, String url, int mid) {
		UserDbHelper.getInstance(context).displayAvatar(avatar, url, mid);
	}
}
