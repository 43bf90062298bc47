/*
 * Handles the reply to submitting a verification code on SetVerifyNumActivty. onStart disables the
 * next button and colours it bt_unable, while response, failure and cancel all restore
 * clickability and the bt_enable colour. Code 3000 opens ResetPassWordActivity with the activity's
 * phoneNumber as the "phone" extra, and 3105 and 3106 show their own toasts. A parse failure or
 * any other code shows the generic submit-failed toast.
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

/**
 * 提交验证码  -<提交事件>
 *
 */
class SubmitVerifyCodeHandler extends BaseRequestCallBack {
	SubmitVerifyCodeHandler(SetVerifyNumActivty activty, Context context) {
		super(context);
		this.activity = activty;
	}

	final SetVerifyNumActivty activity;

	/**
	 * 提交验证码  -> 响应
	 */
	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		activity.nextButton.setClickable(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
		
		// baseJsonInfo starts null, so any of the three parse exceptions falls through to the null
		// branch below and still gives the user a toast.
		BaseJsonInfo baseJsonInfo = null;
		try {
			baseJsonInfo = JsonUtils.parseBaseJson(
					responseInfo.result.toString(),
					activity.activity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		}
		if (baseJsonInfo == null) {
			Toast.makeText(activity.activity, "提交验证码失败", Toast.LENGTH_SHORT)
					.show();
		} else if (baseJsonInfo.getErrorCode() == 3000) {
			// The phone number travels as the "phone" extra; this activity is not finished here,
			// so it stays on the back stack.
			activity
					.startActivity(new Intent(activity.activity,
							ResetPassWordActivity.class).putExtra("phone",
							activity.phoneNumber));
		} else if (baseJsonInfo.getErrorCode() == 3105) {
			Toast.makeText(activity.getApplicationContext(), "验证码超时",
					Toast.LENGTH_SHORT).show();
		} else if (baseJsonInfo.getErrorCode() == 3106) {
			Toast.makeText(activity.getApplicationContext(), "验证码错误",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.activity, "提交验证码失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDialog();
		activity.nextButton.setClickable(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
		Toast.makeText(activity.activity, "提交验证码失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onStart() {
		// The base onStart runs first, then the button is disabled and greyed.
		super.onStart();
		activity.nextButton.setClickable(false);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_unable));
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.nextButton.setClickable(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
	}
}
