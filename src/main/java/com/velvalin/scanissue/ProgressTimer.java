/*
 * Advances MyWebActivity's progress bar as a countdown runs, on a 0 to 1000 scale.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

import com.lidroid.xutils.util.LogUtils;

class ProgressTimer extends CountDownTimer {
    final MyWebActivity activity;

    ProgressTimer(MyWebActivity activity, long alarmTime, long deltaValue) {
        super(alarmTime, deltaValue);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With 20000 ms left the value is 0, and with 10000 ms left it is 500; the added 0.5
        // rounds the result. The bar is never moved backwards.
        int progress = (int) (1000.0F - millisUntilFinished / 20.0F + 0.5);
        if (progress >= activity.progressBar.getProgress()) {
            activity.progressBar.setProgress(progress);
        }
        LogUtils.d("what onTick   ===" + (millisUntilFinished / 20 + 0.5));
        LogUtils.d("what onTick   what" + millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Finishing sets the bar to its full 1000.
        activity.progressBar.setProgress(1000);
    }

}
