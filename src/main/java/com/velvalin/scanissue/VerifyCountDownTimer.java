/*
 * Drives the resend countdown on the verification screen. Each tick writes the seconds left into
 * countdownSeconds and the countdown view's text, keeping the view disabled. Finishing resets the
 * text, color and count, re-enables the view and clears the activity's timer reference.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

/**
 * 倒计时类
 */
class VerifyCountDownTimer extends CountDownTimer {

    final SetPhoneVerifyActivity activity;

    VerifyCountDownTimer(SetPhoneVerifyActivity setPhoneVerifyActivity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = setPhoneVerifyActivity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Example: 45,300 ms left displays 45 seconds.
        activity.countdownSeconds = (int) (millisUntilFinished / 1000);
        StringBuffer buffer = new StringBuffer();
        buffer.append("重新发送验证码需 ").append(activity.countdownSeconds).append(" 秒");
        activity.countdownView.setText(buffer);
        activity.countdownView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.countdownSeconds = 120;
        activity.countdownView.setText("重新发送验证码");
        activity.countdownView.setTextColor(activity.getResources().getColor(R.color.resend_verify_number));
        // Clearing countDownTimer here leaves the activity holding no reference to the finished
        // timer.
        activity.countDownTimer = null;
        activity.countdownView.setEnabled(true);
    }

}
