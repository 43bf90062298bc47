/*
 * Drives the resend countdown for ForgetPasswordActivity: each tick writes the whole seconds left
 * into timeLeft, and finishing clears codeSent and timeLeft.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
	final ForgetPasswordActivity activity;

	CodeCountDownTimer(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 118500 ms left gives 118.
		activity.timeLeft = (int) (millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		activity.codeSent = false;
		activity.timeLeft = 0;
	}
}
