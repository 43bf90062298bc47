/*
 * Every message, whether sent right after a delete or delayed for a retry, clears uploading and
 * then calls uploadPending, so that its guard lets the next upload start.
 */
package com.velvalin.scanissue.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.util.LogUtils;

final class UploadHandler extends Handler {
	UploadHandler(Looper looper) {
		super(looper);
	}
	
    @Override
    public void handleMessage(Message msg) {
        LogUtils.e("handleMessage");
        VideoHistoryUploader.uploading = false;
        VideoHistoryUploader.uploadPending();
    }
}
