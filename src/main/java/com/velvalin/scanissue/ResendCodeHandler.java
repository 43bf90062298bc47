/*
 * Handles the reply to a request for a new verification code on SetPhoneVerifyActivity. After
 * hiding the loading dialog it parses the body with JsonUtils.parseBaseJson, and codes 3107 and
 * 3108 show toasts. Code 3000 resets the countdown to 120, starts the activity's timer and posts a
 * map event with "resendCode" set to true on EventBus's default bus. JSON and missing-status parse
 * errors and network failures show the error_net toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 重新获取验证码事件
 */
class ResendCodeHandler extends BaseRequestCallBack {
	ResendCodeHandler(SetPhoneVerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final SetPhoneVerifyActivity activity;

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		try {

			BaseJsonInfo baseJsonInfo = JsonUtils.parseBaseJson(
					responseInfo.result.toString(),
					activity.getApplicationContext());
			if (baseJsonInfo.getErrorCode() == 3107) {
				Toast.makeText(activity.getApplicationContext(), "亲，手机号发送失败",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3108) {
				Toast.makeText(activity.getApplicationContext(), "亲，手机号不能重复发送",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3000) {
				// countdownSeconds is set before the timer starts. The timer is created with
				// createCountDownTimer only when none exists yet, and is reused on later resends.
				activity.countdownSeconds = 120;
				if (activity.countDownTimer == null) {
					activity.createCountDownTimer();
				}
				activity.countDownTimer.start();
				// While it counts, the countdown text takes the send_verify_number colour.
				activity.countdownView.setTextColor(activity.getResources()
						.getColor(R.color.send_verify_number));
				// Subscribers on the default EventBus receive a plain Map whose "resendCode" key
				// is true.
				Map<String, Object> event = new HashMap<String, Object>();
				event.put("resendCode", true);
				de.greenrobot.event.EventBus.getDefault().post(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.error_net,
					Toast.LENGTH_SHORT).show();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.error_net,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The base class's onFailure runs first, then this handler hides the dialog and shows its
		// own toast.
		super.onFailure(error, msg);
		activity.hideLoadingDialog();
		LogUtils.d(msg);
		Toast.makeText(activity.getApplicationContext(), R.string.error_net,
				Toast.LENGTH_SHORT).show();
	}
}
