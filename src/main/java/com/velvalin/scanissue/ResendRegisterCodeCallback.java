/*
 * Callback for the request that resends a registration code from VerificationActivity. onStart
 * makes the resend text unclickable, and the reply, failure and cancel paths each make it
 * clickable again. The reply path also hides the loading dialog and acts on the parsed result
 * code.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

class ResendRegisterCodeCallback extends BaseRequestCallBack {
	final VerificationActivity activity;

	ResendRegisterCodeCallback(VerificationActivity verificationactivity, Context context) {
		super(context);
		this.activity = verificationactivity;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		// Made clickable before the code is checked; on 3000 the restarted timer's ticks make it
		// unclickable again.
		activity.countTimeText.setClickable(true);
		activity.hideLoadingDialog();
		int i = ScanResponseParser.parseCommentResult(activity.context, responseinfo.result.toString());
		// Codes 3107 and 3108 each show their own toast. Any code other than these and 3000
		// changes nothing beyond the steps above.
		if (i == 3107) {
			Toast.makeText(activity.context, "\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		if (i == 3108) {
			Toast.makeText(activity.context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
		} else if (i == 3000) {
			// On 3000 the countdown restarts only if the timer exists, with time reset to
			// 120; the resendCode=true map is posted on the default EventBus either way.
			if (activity.countDownTimer != null) {
				activity.time = 120;
				activity.countDownTimer.start();
				activity.countTimeText.setTextColor(activity.getResources().getColor(R.color.send_verify_number));
			}
			HashMap hashmap = new HashMap();
			hashmap.put("resendCode", Boolean.valueOf(true));
			EventBus.getDefault().post(hashmap);
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		activity.countTimeText.setClickable(true);
		activity.hideLoadingDialog();
		Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.countTimeText.setClickable(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.countTimeText.setClickable(false);
	}
}
