/*
 * Handles the reply to the user-info request. The body is parsed twice: once into a User, and once
 * into the common envelope whose error code picks the action. Code 3000, with a user carrying a
 * non-empty authorkey, replaces the stored login user and broadcasts a refresh request. Code 3104
 * wipes the stored user. Any other code, or a network failure, only logs.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

class FetchUserCallBack extends BaseRequestCallBack {
	private final UserDbHelper manager;

	FetchUserCallBack(UserDbHelper helper, Context context) {
		super(context);
		this.manager = helper;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("UserInfoManager -- onFailure");
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		LogUtils.d("UserInfoManager -- onSuccess");
		User user = ScanResponseParser.parseUser(UserDbHelper.appContext,
				responseInfo.result.toString());
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(),
					UserDbHelper.appContext);
			if (jsonInfo.getErrorCode() == 3000 && user != null
					&& !TextUtils.isEmpty(user.getAuthorkey())) {
				UserManager.getInstance(UserDbHelper.appContext).commitUser(UserDbHelper.appContext, user);
				// Subscribers on the default EventBus receive a map whose "needRefresh" key holds
				// true.
				Map map = new HashMap();
				map.put("needRefresh", Boolean.valueOf(true));
				de.greenrobot.event.EventBus.getDefault().post(map);
				LogUtils.d("UserInfoManager -- onSuccess----sava -- user = "
						+ user.toString());
			} else if (jsonInfo.getErrorCode() == 3104) {
				UserManager.getInstance(UserDbHelper.appContext).clearUser(UserDbHelper.appContext);
				LogUtils.d("UserInfoManager -- onSuccess----clean -- user = "
						+ user.toString());
			}
		} catch (Exception e) {
			// Parse errors end up here, so a malformed body leaves the stored user unchanged.
			LogUtils.d(e.toString());
		}
	}
}
