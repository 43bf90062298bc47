/*
 * Counts down on the registration screen. Each tick stores the whole seconds left in waitTime;
 * when finished, it clears codeSent and sets waitTime to 0.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

/**
 * 倒计时类
 */
class RegistCountDownTimer extends CountDownTimer {

    final RegistActivity activity;

    RegistCountDownTimer(RegistActivity registActivity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = registActivity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division truncates: 59,900 ms left gives 59.
        activity.waitTime = (int) (millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        activity.codeSent = false;
        activity.waitTime = 0;
    }
}
