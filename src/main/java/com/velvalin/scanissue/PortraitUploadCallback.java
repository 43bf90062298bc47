/*
 * Completes a portrait upload for UserInfoActivity. If the reply's error code is 3000 and the
 * local file still exists, the file is moved into the portrait directory under the user's mid, and
 * the server's image path is stored on the user. The user is then committed locally and the avatar
 * redisplayed. A failed request hides the loading dialog, shows a toast and reports a failure
 * event.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.JsonUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONObject;

class PortraitUploadCallback extends BaseRequestCallBack {
	final UserInfoActivity activity;
	final File file;

	PortraitUploadCallback(UserInfoActivity userinfoactivity, Context context, File file1) {
		super(context);
		this.activity = userinfoactivity;
		file = file1;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		activity.hideLoadingDialog();
		try {
			BaseJsonInfo basejsoninfo = JsonUtils.parseBaseJson(responseinfo.result.toString(), activity.getApplicationContext());
			// Any other code, or a missing file, skips all of this. An exception, such as a
			// missing imgpath key, is swallowed and stops the steps that follow it.
			if (basejsoninfo.getErrorCode() == 3000 && file != null && file.exists()) {
				// A failed rename only skips the log line; the path update and redisplay still
				// run.
				if (file.renameTo(new File((new StringBuilder(String.valueOf(AppConfig.PORTRAIT_DIR))).append(activity.user.getMid()).append(".jpg").toString()))) {
					LogUtils.d((new StringBuilder("\u4E0A\u4F20\u540E\u4FDD\u5B58\u5230\u7684\u8DEF\u5F84===")).append(file.getPath()).toString());
				}
				String s = (new JSONObject(basejsoninfo.getJsonData())).getString("imgpath");
				String s1;
				// Drops one leading slash, so "/a/b.jpg" is stored as "a/b.jpg".
				if (s.startsWith("/")) {
					s1 = s.substring(1);
				} else {
					s1 = s;
				}
				activity.user.setPhotoPath(s1);
				UserManager.getInstance(activity.getApplication()).commitUser(activity.getApplication(), activity.user);
				activity.userStore.displayAvatar(activity.avatarView, activity.user.getPhotoPath(), activity.user.getMid());
				EventReporter.reportEvent(activity.context, "data_portrait_succeed");
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		activity.hideLoadingDialog();
		Toast.makeText(activity.context, "\u7F51\u901F\u4E0D\u7ED9\u529B\uFF0C\u4E0A\u4F20\u5934\u50CF\u4E0D\u6210\u529F", Toast.LENGTH_SHORT).show();
		EventReporter.reportEvent(activity.context, "data_portrait_failed");
	}
}
