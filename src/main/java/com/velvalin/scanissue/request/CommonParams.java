/*
 * Collects the form fields of a POST request. The constructor adds the common device, user and app
 * fields. Each field goes into the RequestParams body handed to the HTTP layer, and also into a
 * query-like text that toString returns for logging.
 */
package com.velvalin.scanissue.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.AppUtils;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

/**
 * POST表单参数，创建时带上与ApiRequestFactory.buildCommonQuery相同的公共参数
 */
public class CommonParams {

	private final RequestParams params = new RequestParams();

	private final StringBuilder text = new StringBuilder();

	public CommonParams(Context context) {
		User user = UserManager.getInstance(context).getUser();
		addParam("versionCode", "" + AppUtils.getVersionCode(context));
		addParam("deviceId", DeviceInfoUtils.getDeviceId3(context));
		addParam("mid", "" + user.getMid());
		addParam("Channel", AnalyticsConfig.getChannel(context));
		addParam("source", "20");
		addParam("sysVersion", Build.VERSION.RELEASE);
		addParam("sourceApp", "6");
		// The token field is left out entirely when the user's auth key is null or empty.
		if (!TextUtils.isEmpty(user.getAuthorkey())) {
			addParam("token", user.getAuthorkey());
		}
	}

	public void addParam(String key, String value) {
		params.addBodyParameter(key, value);
		// There is no separator before the first pair, so the text reads like
		// versionCode=12&deviceId=... .
		text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(value);
	}

	public void addFileParam(String key, File file) {
		params.addBodyParameter(key, file);
		// The constructor always adds pairs first, so the text is never empty here and the leading
		// '&' always acts as a separator. The file shows up as its path after "file:".
		text.append('&').append(key).append("=file:").append(file);
	}

	public RequestParams getRequestParams() {
		return params;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
