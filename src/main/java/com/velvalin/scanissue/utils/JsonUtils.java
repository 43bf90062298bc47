/*
 * Parses the outer stateCode and data envelope of an API reply into a BaseJsonInfo.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 解析接口返回的外层 {"stateCode":int,"data":...}。空文本返回null；不是JSON对象抛JSONException，
	 * 没有stateCode抛JsonNotstatusException。data（对象或数组）以文本形式放入jsonData，没有data时为null。
	 * 所有状态码（包括3104登录失效）都作为errorCode交给调用方判断。
	 */
	public static BaseJsonInfo parseBaseJson(String json, Context context)
			throws JSONException, NotLoginException, JsonNotstatusException {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject object = new JSONObject(json);
		if (!object.has("stateCode")) {
			throw new JsonNotstatusException("no stateCode: " + json);
		}
		// isNull is true both for a missing key and for JSON null. An array such as
		// {"stateCode":0,"data":[1,2]} gives "[1,2]", while a string comes through without quotes.
		Object data = object.isNull("data") ? null : object.get("data");
		// getInt throws JSONException when stateCode is neither a number nor a numeric string.
		return new BaseJsonInfo(object.getInt("stateCode"), data == null ? null : data.toString());
	}
}
