/*
 * Handles the server reply to a phone-binding request started from SetPhoneVerifyActivity. Each
 * callback first hides that activity's loading dialog. onResponse parses the body with
 * JsonUtils.parseBaseJson and branches on its error code, while onFailure only logs and shows the
 * error_net toast. On code 3000 it writes the new phone onto the activity's user, persists it
 * through userManager and finishes every activity registered under "SetSecurity".
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 绑定手机事件
 */
class BindPhoneHandler extends BaseRequestCallBack {
	BindPhoneHandler(SetPhoneVerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Activity whose loading dialog and whose user, phone and userManager fields this handler
	 * reads and changes.
	 */
	final SetPhoneVerifyActivity activity;

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		try {
			LogUtils.d("checkAndGetData = " + responseInfo.result.toString());
			BaseJsonInfo baseJsonInfo = JsonUtils.parseBaseJson(
					responseInfo.result.toString(),
					activity.getApplicationContext());
			// Codes 3105, 3106 and 3103 each only show a toast, and no state is touched; any code
			// not listed here falls through with nothing shown.
			if (baseJsonInfo.getErrorCode() == 3105) {
				Toast.makeText(activity.getApplicationContext(), "验证码超时",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3106) {
				Toast.makeText(activity.getApplicationContext(), "验证码错误",
						Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo
					.getErrorCode() == 3103) {
				Toast.makeText(activity.getApplicationContext(),
						"该手机号已绑定了其他账号", Toast.LENGTH_SHORT).show();
			} else if (baseJsonInfo.getErrorCode() == 3000) {
				// The phone is set on the user before persistUser so that the stored user carries
				// the new number.
				activity.user.setPhone(activity.phone);
				activity.userManager.persistUser(activity
						.getApplicationContext());
				Toast.makeText(activity.context, "绑定手机号成功", Toast.LENGTH_LONG)
						.show();
				// getActivities may return null, hence the null and size check. Inside the loop
				// the variable shadows the activity field, so there activity means each registered
				// screen.
				List<Activity> activities = ActivityRegistry.getInstance()
						.getActivities("SetSecurity");
				if (activities != null && activities.size() > 0) {
					for (Activity activity : activities) {
						activity.finish();
					}
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed; the loading dialog is already hidden, so the screen
			// goes idle without a message.
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDialog();
		LogUtils.d(msg);
		Toast.makeText(activity.getApplicationContext(), R.string.error_net,
				Toast.LENGTH_SHORT).show();
	}
}
