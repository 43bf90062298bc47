/*
 * Handles the server's reply to a profile update. On error code 3000 the user object sent with the
 * request, not anything parsed from the reply, becomes the stored login user, and its pending row
 * in the local table is removed. Other codes leave both unchanged. Success and network failure are
 * reported as analytics events.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class UpdateUserCallBack extends BaseRequestCallBack {
	private final User user;
	private final boolean showToast;
	private final UserDbHelper manager;

	UpdateUserCallBack(UserDbHelper helper, Context context, User user,
			boolean showToast) {
		super(context);
		this.manager = helper;
		this.user = user;
		this.showToast = showToast;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		EventReporter.reportEvent(UserDbHelper.appContext, "data_failed");
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(),
					UserDbHelper.appContext);
			if (jsonInfo.getErrorCode() == 3000) {
				EventReporter.reportEvent(UserDbHelper.appContext, "data_success");
				UserManager.getInstance(UserDbHelper.appContext).commitUser(UserDbHelper.appContext, this.user);
				// Removing the row marks the update as acknowledged; until then the copy written
				// by saveUser stays in the table.
				this.manager.deleteUser(this.user);
				if (this.showToast) {
					Toast.makeText(UserDbHelper.appContext, "修改成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
