/*
 * Callback for submitting a registration verification code from VerificationActivity. onStart
 * disables the next button and gives it the unable color; the reply, failure and cancel paths each
 * re-enable it with the enable color. On a reply, codes 3106, 3105 and 3103 each show a toast.
 * Code 3000 parses the user, finishes the grouped login and registration screens and commits the
 * user.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Iterator;

class VerifyRegisterCallback extends BaseRequestCallBack {
	final VerificationActivity activity;

	VerifyRegisterCallback(VerificationActivity verificationactivity, Context context) {
		super(context);
		this.activity = verificationactivity;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		activity.hideLoadingDialog();
		activity.nextButton.setEnabled(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
		int i = ScanResponseParser.parseCommentResult(activity.context, responseinfo.result.toString());
		// A code other than the four handled here shows nothing.
		if (i == 3106) {
			Toast.makeText(activity.context, "\u9a8c\u8bc1\u7801\u9519\u8bef", Toast.LENGTH_SHORT).show();
		} else if (i == 3105) {
			Toast.makeText(activity.context, "\u9a8c\u8bc1\u7801\u8d85\u65f6", Toast.LENGTH_SHORT).show();
		} else if (i == 3103) {
			Toast.makeText(activity.context, "\u7528\u6237\u5df2\u7ecf\u6ce8\u518c", Toast.LENGTH_SHORT).show();
		} else if (i == 3000) {
			// The same response text is parsed a second time, now for the user.
			User user = ScanResponseParser.parseUser(activity.context, responseinfo.result.toString());
			if (user == null) {
				Toast.makeText(activity.context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
			} else {
				// Each activity registered under "loginAndRegist" is finished as soon as a user
				// parses, whether or not the key check below passes.
				Iterator<Activity> iterator = activity.activityManager.getActivities("loginAndRegist").iterator();
				while (iterator.hasNext()) {
					(iterator.next()).finish();
				}
				// A user with an empty authorkey is neither committed nor announced, although the
				// screens above are already finished.
				if (!TextUtils.isEmpty(user.getAuthorkey())) {
					UserManager.getInstance(activity.context).commitUser(activity.context, user);
					Toast.makeText(activity.context, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		activity.hideLoadingDialog();
		activity.nextButton.setEnabled(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
		Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.nextButton.setEnabled(false);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_unable));
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.nextButton.setEnabled(true);
		activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
	}
}
