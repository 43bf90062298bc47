/*
 * Handles the login reply for LoginActivity. The body is parsed both into a User and into the
 * common JSON envelope. Error code 3101 toasts "user name does not exist", 3102 shows the login
 * error, and 3000 logs in when the user has a non-empty author key. The login button is disabled
 * while the request runs and re-enabled on every outcome.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.JsonUtils;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

class LoginCallback extends BaseRequestCallBack {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		User user = ScanResponseParser.parseUser(activity.context,
				responseInfo.result.toString());

		try {
			BaseJsonInfo info = JsonUtils.parseBaseJson(
					responseInfo.result.toString(),
					activity.getApplicationContext());

			// Any other code falls through with no message and only re-enables the button.
			if (null != info && info.getErrorCode() == 3101) {
				Toast.makeText(activity, "用户名不存在", Toast.LENGTH_SHORT).show();
			} else if (null != info && info.getErrorCode() == 3102) {
				activity.showLoginError();
			} else if ((null != info) && (info.getErrorCode() == 3000)) {
				//登录成功
				if (user != null && !TextUtils.isEmpty(user.getAuthorkey())) {
					LogUtils.d("user == " + user.toString());
					UserDbHelper userSettings = UserDbHelper
							.getInstance(activity.context);
					// A stored local copy of this user replaces the parsed one before it is
					// committed. Only in that case is it saved again, with the returned request
					// kept in currentRequest.
					User localUserInfo = userSettings.loadUser(user);

					if (localUserInfo != null) {
						user = localUserInfo;
					}
					UserManager.getInstance(activity.context).commitUser(
							activity.context, user);
					if (localUserInfo != null) {
						activity.currentRequest = userSettings.saveUser(user,
								false);
					}
					Toast.makeText(activity.context, "登录成功",
							Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.showLoginError();
				}

				// The keyboard is hidden for both fields only in the 3000 branch, including when
				// the author key is missing.
				InputMethodUtils.hideKeyboard(activity.context,
						activity.etUsername);
				InputMethodUtils.hideKeyboard(activity.context,
						activity.etPassword);
			}

			activity.rlLogin.setClickable(true);
			activity.tvShow.setTextColor(activity.getResources().getColor(
					R.color.bt_enable));

		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
			activity.rlLogin.setClickable(true);
			activity.tvShow.setTextColor(activity.getResources().getColor(
					R.color.bt_enable));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDialog();
		Toast.makeText(activity, R.string.error_timeout, Toast.LENGTH_SHORT)
				.show();
		activity.rlLogin.setClickable(true);
		activity.tvShow.setTextColor(activity.getResources().getColor(
				R.color.bt_enable));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Disabling the button while the request runs keeps a second tap from sending another
		// login.
		activity.rlLogin.setClickable(false);
		activity.tvShow.setTextColor(activity.getResources().getColor(
				R.color.bt_unable));
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.rlLogin.setClickable(true);
		activity.tvShow.setTextColor(activity.getResources().getColor(
				R.color.bt_enable));
	}
}
