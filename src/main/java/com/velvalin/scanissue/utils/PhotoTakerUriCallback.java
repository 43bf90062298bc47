/*
 * Media scan callback for PhotoTaker. When handlePickedUri returns false and a listener is set, it
 * reports the absolute path of photoFile together with callbackArg, and it always returns false.
 */
package com.velvalin.scanissue.utils;

import android.net.Uri;

class PhotoTakerUriCallback implements MediaScanHelper.ScanResultCallback {
	final PhotoTaker photoTaker;
	
	PhotoTakerUriCallback(PhotoTaker photoTaker) {
		this.photoTaker = photoTaker;
	}
	
    @Override
    public boolean onUriScanned(Uri uri) {
        if (!photoTaker.handlePickedUri(uri) && photoTaker.photoListener != null) {
            photoTaker.photoListener.onPhotoTaken(photoTaker.photoFile.getAbsolutePath(), photoTaker.callbackArg);
        }
        return false;
    }
}
