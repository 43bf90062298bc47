/*
 * Handles the reply to a verification-code request from ForgetPasswordActivity. Codes 3107, 3108
 * and 3101 each toast their own reason. Code 3000 starts the resend countdown, marks codeSent,
 * records the phone number and opens SetVerifyNumActivty with it. The next button is disabled
 * while the request runs and re-enabled on every outcome.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class SendCodeCallback extends BaseRequestCallBack {
	final ForgetPasswordActivity activity;

	SendCodeCallback(ForgetPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		// The button is re-enabled before parsing, so even an unparseable reply lets the user try
		// again.
		activity.btNext.setClickable(true);
		activity.btNext.setTextColor(activity.getResources().getColor(R.color.bt_enable));

		BaseJsonInfo info;
		try {
			info = JsonUtils.parseBaseJson(responseInfo.result.toString(), activity.getApplicationContext());
			if (info.getErrorCode() == 3107) { // 发送不成功
				Toast.makeText(activity.getApplicationContext(), "验证码发送不成功", Toast.LENGTH_SHORT).show();
			} else if (info.getErrorCode() == 3108) {// 发送过于频繁
				Toast.makeText(activity.getApplicationContext(), "验证码发送过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
			} else if (info.getErrorCode() == 3101) {
				Toast.makeText(activity.getApplicationContext(), "用户名不存在", Toast.LENGTH_SHORT).show();
			} else if (info.getErrorCode() == 3000) {
				Intent verIntent = new Intent(activity.activity, SetVerifyNumActivty.class);
				// The timer is created on the first success and reused after that; start() counts
				// again from its full length.
				if (activity.countDownTimer == null) {
					activity.initCountDownTimer();
				}
				activity.countDownTimer.start();
				activity.codeSent = true;
				// The new screen gets 119 as its starting time, separately from this activity's
				// timer, whose ticks feed timeLeft.
				verIntent.putExtra("time", 119);
				// lastPhoneNumber keeps the number this code was sent to.
				activity.lastPhoneNumber = activity.phoneNumber;
				verIntent.putExtra("phone", activity.phoneNumber);
				activity.startActivity(verIntent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "验证码发送不成功", Toast.LENGTH_SHORT).show();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "验证码发送不成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Base handling runs first; then the dialog is hidden and the button re-enabled before the
		// timeout toast.
		super.onFailure(error, msg);
		activity.hideLoadingDialog();
		activity.btNext.setClickable(true);
		activity.btNext.setTextColor(activity.getResources().getColor(R.color.bt_enable));
		Toast.makeText(activity.getApplicationContext(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.btNext.setClickable(false);
		activity.btNext.setTextColor(activity.getResources().getColor(R.color.bt_unable));
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.btNext.setClickable(true);
		activity.btNext.setTextColor(activity.getResources().getColor(R.color.bt_enable));
	}
}
