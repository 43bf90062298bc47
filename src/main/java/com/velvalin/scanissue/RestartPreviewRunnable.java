/*
 * Resumes scanning. When a capture handler exists, it restarts preview and decoding through it and
 * increments scanCount, which is then logged. With no handler it does nothing.
 */
package com.velvalin.scanissue;

import com.lidroid.xutils.util.LogUtils;

class RestartPreviewRunnable implements Runnable {

    final ScanActivity activity;

    RestartPreviewRunnable(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void run() {
        if (activity.captureHandler != null) {
            LogUtils.d("restartPreviewAndDecode");
            activity.captureHandler.restartPreviewAndDecode();
            activity.scanCount++;
            LogUtils.d("continueScan i = " + activity.scanCount);
        }
    }
}
