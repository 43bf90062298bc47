/*
 * Activity that shows no layout and gets an avatar image from the system camera or gallery. It
 * decodes the image, crops the centre to 200 by 200 pixels, hands it to ImageDialog and finishes.
 * A camera shot goes to a fixed cache file and is scanned into the media store, with
 * PhotoTakerUriCallback receiving the result; a picked image is read straight from its uri. Any
 * failure sends message 1 to the error handler and finishes.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.velvalin.scanissue.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 取头像图片：extra "mode" 为 "camera" 时拍照，否则从相册选择（两者都由系统的应用完成）；
 * 取到的图片取中间的正方形缩放后，经 ImageDialog 交给调用方
 */
public class PhotoTaker extends Activity {

	/** Told where the photo is when it cannot be read through its media-store uri. */
	interface PhotoListener {
		void onPhotoTaken(String path, Object arg);
	}

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICTURE = 2;
	/** Side of the square image handed back, in pixels. */
	private static final int SIZE = 200;

	File photoFile;
	/**
	 * Used when a photo can only be reached by file path; an exception or an undecodable file ends
	 * in onPhotoUnusable.
	 */
	PhotoListener photoListener = new PhotoListener() {
		@Override
		public void onPhotoTaken(String path, Object arg) {
			try {
				if (handBack(new FileInputStream(path))) {
					return;
				}
			} catch (Exception e) {
			}
			onPhotoUnusable();
		}
	};
	Object callbackArg;
	private final Handler errorHandler = new PhotoErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the early return so a recreated activity still knows where the camera wrote
		// the photo.
		photoFile = new File(AppConfig.cacheDirPath, "photo.jpg");
		// A saved state means the activity is being recreated while the camera or gallery is
		// already open, so it must not start another one.
		if (savedInstanceState != null) {
			return;
		}
		boolean camera = "camera".equals(getIntent().getStringExtra("mode"));
		Intent intent;
		if (camera) {
			// The camera app can only write to the cache folder once it exists.
			photoFile.getParentFile().mkdirs();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		try {
			startActivityForResult(intent, camera ? REQUEST_CAMERA : REQUEST_PICTURE);
		} catch (ActivityNotFoundException e) {
			// With no camera or gallery app, the activity just closes without reporting an error.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed request closes without reporting an error.
		if (resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == REQUEST_CAMERA) {
			MediaScanHelper.scan(this, photoFile, new PhotoTakerUriCallback(this));
		} else if (data == null || !handlePickedUri(data.getData())) {
			onPhotoUnusable();
		}
	}

	/** Hands back the image at the uri; false when there is none or it cannot be read. */
	boolean handlePickedUri(Uri uri) {
		try {
			return uri != null && handBack(getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			return false;
		}
	}

	private boolean handBack(InputStream in) throws Exception {
		// readStream closes the stream.
		Bitmap bitmap = BitmapDecoder.decodeSampledBytes(BitmapDecoder.readStream(in), SIZE * 2);
		if (bitmap == null) {
			return false;
		}
		// extractThumbnail scales the shorter side to 200 and keeps the centre. A 300 by 400
		// decode becomes 200 by about 267, and the middle 200 by 200 is kept.
		ImageDialog.notifyImageSelected(ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE));
		finish();
		return true;
	}

	private void onPhotoUnusable() {
		// Message 1 tells the error handler the image could not be used, and the activity then
		// finishes at once.
		errorHandler.sendEmptyMessage(1);
		finish();
	}
}
