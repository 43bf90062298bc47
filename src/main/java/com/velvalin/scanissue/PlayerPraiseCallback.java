/*
 * Handles the server reply to a praise request sent from the player screen. A reply with stateCode
 * 3000 and a data object updates the video model, the praise counter text and the praise button on
 * VideoViewPlayingActivity, then broadcasts the video and reports an analytics event. An HTTP
 * failure only shows a timeout toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class PlayerPraiseCallback extends BaseRequestCallBack {
	final VideoViewPlayingActivity activity;

	PlayerPraiseCallback(VideoViewPlayingActivity videoviewplayingactivity, Context context) {
		super(context);
		this.activity = videoviewplayingactivity;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		LogUtils.i((new StringBuilder("result-->")).append(responseinfo.result).toString());
		try {
			JSONObject jsonobject = new JSONObject(responseinfo.result.toString());
			// getJSONObject throws JSONException when "data" is missing, and the catch only prints
			// it.
			JSONObject jsonobject1 = jsonobject.getJSONObject("data");
			// optInt yields 0 when stateCode is absent, so such replies skip the whole update.
			int i = jsonobject.optInt("stateCode");
			if (jsonobject1 != null && i == 3000) {
				// The server's count is stored and counts of 1000 or more show as "999+"; the
				// button is then disabled and the updated video posted on EventBus.
				int j = jsonobject1.optInt("praiseCount", 0);
				activity.video.setPrivaseCount(j);
				activity.video.setIsPraised(true);
				if (activity.video.getPrivaseCount() >= 1000) {
					activity.praiseText.setText("999+");
				} else {
					activity.praiseText.setText((new StringBuilder(String.valueOf(activity.video.getPrivaseCount()))).toString());
				}
				activity.praiseButton.setBackgroundResource(R.mipmap.privase_zan);
				// Once the button is unclickable, this button cannot send a second praise for the
				// same video.
				activity.praiseButton.setClickable(false);
				// Subscribers receive the activity's own Video object, already marked praised and
				// holding the new count.
				EventBus.getDefault().post(activity.video);
				EventReporter.reportEvent(activity.getApplicationContext(), "vediopraise_success");
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		Toast.makeText(activity, R.string.error_timeout, Toast.LENGTH_SHORT).show();
	}
}
