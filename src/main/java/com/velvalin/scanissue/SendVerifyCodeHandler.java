/*
 * Handles the reply to a verification-code send request from SetVerifyNumActivty. onStart blocks
 * the next button, and every end path (response, failure or cancel) makes it clickable again;
 * response and failure also make countTimeText clickable. On code 3000 the countdown is reset to
 * 120 and restarted if the activity already has a timer, and a "resendCode" map event is posted on
 * the default EventBus. Codes 3107, 3108 and 3101 show toasts.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 发送验证码 -> 响应
 */
class SendVerifyCodeHandler extends BaseRequestCallBack {
	SendVerifyCodeHandler(SetVerifyNumActivty activty, Context context) {
		super(context);
		this.activity = activty;
	}

	final SetVerifyNumActivty activity;

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		// Both buttons are released before parsing, so a parse exception cannot leave them
		// blocked.
		activity.nextButton.setClickable(true);
		try {
			activity.countTimeText.setClickable(true);
			BaseJsonInfo baseJsonInfo = JsonUtils.parseBaseJson(
					responseInfo.result.toString(),
					activity.getApplicationContext());
			if (baseJsonInfo.getErrorCode() == 3107) {
				Toast.makeText(activity.getApplicationContext(), "验证码发送不成功",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3108) {
				Toast.makeText(activity.getApplicationContext(), "验证码发送过于频繁，请稍后再试",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3101) {
				Toast.makeText(activity.getApplicationContext(), "用户不存在",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3000) {
				// No timer is created here. With a null countDownTimer the countdown value and
				// colour stay unchanged, and only the event is posted.
				if (activity.countDownTimer != null) {
					activity.countdownTime = 120;
					activity.countDownTimer.start();
					activity.countTimeText.setTextColor(activity.getResources()
							.getColor(R.color.send_verify_number));
				}
				Map<String, Object> event = new HashMap<String, Object>();
				event.put("resendCode", true);
				de.greenrobot.event.EventBus.getDefault().post(event);
			}
		} catch (JSONException e) {
			// JSON and missing-status errors show the send-failed toast, while NotLoginException
			// is only printed.
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "验证码发送不成功",
					Toast.LENGTH_SHORT).show();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "验证码发送不成功",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDialog();
		// Failure releases the same buttons as a response so the user can retry, then shows the
		// error_timeout toast.
		activity.nextButton.setClickable(true);
		activity.countTimeText.setClickable(true);
		Toast.makeText(activity.getApplicationContext(), R.string.error_timeout,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		// The next button is blocked while the request runs and released again when it ends or is cancelled.
		activity.nextButton.setClickable(false);
		super.onStart();
	}

	@Override
	public void onCancelled() {
		// Cancelling releases only the next button; countTimeText keeps whatever clickable state
		// it had.
		super.onCancelled();
		activity.nextButton.setClickable(true);
	}
}
