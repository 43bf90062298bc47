package com.velvalin.scanissue.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 通知媒体库扫描新拍的照片，并在主线程把它的content uri交给回调
 */
public class MediaScanHelper implements MediaScannerConnection.OnScanCompletedListener {

	public interface ScanResultCallback {
		boolean onUriScanned(Uri uri);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ScanResultCallback callback;

	private MediaScanHelper(ScanResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * The callback gets the file's uri in the media store, or null when the scanner could not add
	 * it.
	 */
	public static void scan(Context context, File file, ScanResultCallback callback) {
		MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null,
				new MediaScanHelper(callback));
	}

	@Override
	public void onScanCompleted(String path, final Uri uri) {
		// The scanner answers on its own thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onUriScanned(uri);
			}
		});
	}
}
