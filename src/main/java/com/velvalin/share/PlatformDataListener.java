/*
 * Logs the progress of a platform info request: a start message, then on status 200 with a
 * non-null map the map's keys one per line, and otherwise the status code with an authorization
 * error message.
 */
package com.velvalin.share;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class PlatformDataListener implements SocializeListeners.UMDataListener {
	final SharePopupWindow popup;

	PlatformDataListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	public void onStart() {
		Log.d( "TAG", "onStart---获取平台数据开始...");
	}

	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			StringBuilder sb = new StringBuilder();
			Set<String> keys = info.keySet();
			// Only the keys are logged; the values may hold account tokens
			for (String key : keys) {
				sb.append( key + "\r\n");
			}
			Log.d( "TAG", "onComplete" + sb.toString());
		} else {
			Log.d( "TAG", "onComplete----发生错误：没有授权" + status);
		}
	}
}
