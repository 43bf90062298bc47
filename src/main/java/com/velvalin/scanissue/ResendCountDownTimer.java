package com.velvalin.scanissue;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
	/**
	 * @param millisInFuture 倒计时长度
	 * @param countDownInterval 倒计时间隔
	 */
	ResendCountDownTimer(SetVerifyNumActivty activty,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activty;
	}

	final SetVerifyNumActivty activity;

	public void onTick(long millisUntilFinished) {
		StringBuffer countDownStr = new StringBuffer();
		// Whole seconds remaining, truncated: 119,500 ms shows 119.
		countDownStr.append("重新发送验证码还需 ").append((millisUntilFinished / 1000))
				.append(" 秒");
		activity.countTimeText.setText(countDownStr);
		// The resend text stays disabled while ticking and is enabled again only in onFinish.
		activity.countTimeText.setEnabled(false);
	}

	public void onFinish() {
		activity.countTimeText.setText("重新发送");
		activity.countTimeText.setTextColor(activity.getResources()
				.getColor(R.color.resend_verify_number));
		activity.countTimeText.setEnabled(true);
	}
}
