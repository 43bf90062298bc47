/*
 * Passes an image picked in an ImageDialog on to the activity's portrait upload, and always
 * answers the dialog with false.
 */
package com.velvalin.scanissue;

import android.graphics.Bitmap;

import com.velvalin.scanissue.utils.ImageDialog;

class BitmapLoadCallback implements ImageDialog.ImageSelectListener {
	final UserInfoActivity activity;

	BitmapLoadCallback(UserInfoActivity userinfoactivity) {
		this.activity = userinfoactivity;
	}

	@Override
	public boolean onImageSelected(Bitmap bitmap) {
		activity.uploadPortrait(bitmap);
		return false;
	}
}
