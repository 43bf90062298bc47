/*
 * Completion handler for one avatar download. The finished image is set on the view captured at
 * construction and written to the avatar cache as a JPEG named after the avatar id. UserDbHelper
 * later uses that file as the placeholder. Load failures do nothing here.
 */
package com.velvalin.scanissue.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.widget.CircleImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

class AvatarLoadCallBack extends BitmapLoadCallBack<CircleImageView> {
	/**
	 * Avatar id. It becomes the cache file name, so it must match the id that displayAvatar and
	 * the placeholder lookup use.
	 */
	private final int position;
	private final CircleImageView view;
	private final UserDbHelper manager;

	AvatarLoadCallBack(UserDbHelper helper, int position,
			CircleImageView view) {
		this.manager = helper;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onLoadCompleted(CircleImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		this.saveAndShowBitmap(container, uri, bitmap, config, from);
	}

	@Override
	public void onLoadFailed(CircleImageView container, String uri,
			Drawable drawable) {
		this.handleLoadFailed(container, uri, drawable);
	}

	// Shows the downloaded avatar and caches it locally under its id.
	public void saveAndShowBitmap(CircleImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		StringBuffer filePath = new StringBuffer();
		// Example: id 42 gives cacheDirPath followed by "42.jpg". The path is plain concatenation,
		// so cacheDirPath must end with its own separator.
		filePath.append(AppConfig.cacheDirPath).append(this.position + "")
				.append(".jpg");
		// The image goes to the stored view, not to the container argument.
		this.view.setImageBitmap(bitmap);
		this.manager.saveBitmap(bitmap, filePath.toString());
		LogUtils.d("onLoadCompleted  == " + uri);
	}

	public void handleLoadFailed(CircleImageView container, String uri,
			Drawable drawable) {
	}
}
