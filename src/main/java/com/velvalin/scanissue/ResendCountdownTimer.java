/*
 * Countdown for resending a verification code. Each tick shows the remaining seconds and keeps the
 * resend text unclickable; when the countdown finishes, the text becomes clickable again with a
 * new label and color.
 */
package com.velvalin.scanissue;

import android.os.CountDownTimer;

class ResendCountdownTimer extends CountDownTimer {
	final VerificationActivity activity;

	ResendCountdownTimer(VerificationActivity verificationactivity, long l, long l1) {
		super(l, l1);
		this.activity = verificationactivity;
	}

	@Override
	public void onTick(long l) {
		StringBuffer stringbuffer = new StringBuffer();
		// Shows whole seconds, truncated, so 59500 ms remaining shows as 59.
		stringbuffer.append("\u91CD\u65B0\u53D1\u9001\u9A8C\u8BC1\u7801\u8FD8\u9700 ").append(l / 1000L).append(" \u79D2");
		activity.countTimeText.setText(stringbuffer);
		activity.countTimeText.setClickable(false);
	}

	@Override
	public void onFinish() {
		activity.countTimeText.setClickable(true);
		activity.countTimeText.setText("\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801");
		activity.countTimeText.setTextColor(activity.getResources().getColor(R.color.resend_verify_number));
	}
}
