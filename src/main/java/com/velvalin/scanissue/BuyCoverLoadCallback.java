/*
 * Bitmap-loading callback for the buy screen's cover image. A loaded bitmap is kept in the
 * activity's bookBitmap and shown in its bookImageView. A failed load shows a default image
 * instead.
 */
package com.velvalin.scanissue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 购买页面封面加载回调
 */
class BuyCoverLoadCallback extends BitmapLoadCallBack<ImageView> {

	final BuyActivity activity;

	BuyCoverLoadCallback(BuyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		this.showBitmap(container, uri, bitmap, config, from);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri,
			Drawable drawable) {
		this.showDefaultImage(container, uri, drawable);
	}

	public void showBitmap(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// Stores the bitmap on the activity as well as showing it. The container argument is not
		// used; the activity's bookImageView is set directly.
		activity.bookBitmap = bitmap;
		activity.bookImageView.setImageBitmap(bitmap);
	}

	public void showDefaultImage(ImageView container, String uri, Drawable drawable) {
		// Failure always shows the default buy-book image and ignores the drawable supplied by the
		// loader.
		activity.bookImageView.setImageResource(R.mipmap.default_buybook_img);
	}
    
}
