/*
 * Handler owned by PhotoTaker that shows a short toast asking the user to pick another image when
 * it gets message code 1, and ignores all other codes.
 */
package com.velvalin.scanissue.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PhotoErrorHandler extends Handler {
	final PhotoTaker photoTaker;
	
	PhotoErrorHandler(PhotoTaker photoTaker) {
		this.photoTaker = photoTaker;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(photoTaker.getApplicationContext(), "当前图片不可用，请重新选择", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
