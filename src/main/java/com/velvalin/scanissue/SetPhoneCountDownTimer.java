/*
 * Tracks the resend countdown on the phone screen. Each tick stores the whole seconds left in
 * countdownSeconds; finishing clears resendEnabled and sets the count to 0.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

/**
 * 倒计时类
 */
class SetPhoneCountDownTimer extends CountDownTimer {
    final SetPhoneActivity activity;

    SetPhoneCountDownTimer(SetPhoneActivity setPhoneActivity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = setPhoneActivity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division truncates: 1,500 ms left stores 1.
        activity.countdownSeconds = (int) (millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        activity.resendEnabled = false;
        activity.countdownSeconds = 0;
    }

}
