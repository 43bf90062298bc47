/*
 * Handles the reply to a praise request from ExerciseVideoActivity. On stateCode 3000 with a data
 * object, it stores the new praise count and praised flag on the video. It then updates the count
 * text, the label and its icon, locks the praise button and refreshes the title bar.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends BaseRequestCallBack {
	final ExerciseVideoActivity activity;

	PraiseCallback(ExerciseVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		 LogUtils.i("result-->" + responseInfo.result);
		// The button is re-enabled first, so any other state code or a parse error leaves it
		// tappable for another try.
		activity.zanLayout.setClickable(true);
		try {
			JSONObject jsonObject = new JSONObject(
					responseInfo.result.toString());
			int stateCode = jsonObject.optInt("stateCode");
			if (stateCode == 3000) {
				LogUtils.e("stateCode-->" + stateCode);
				// A missing "data" key throws JSONException, which is caught below, so the button
				// stays clickable.
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (dataObject != null) {
					int privaseCount = dataObject.optInt("praiseCount", 0);
					activity.video.setPrivaseCount(privaseCount);
					activity.video.setIsPraised(true);
					// The text is capped: 1200 shows "999+", while 999 shows "999".
					activity.zanCountText.setText(privaseCount > 999 ? "999+"
							: privaseCount + "");
					Drawable drawable = activity.getResources().getDrawable(
							R.mipmap.exercise_video_yizan);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					activity.praiseText.setCompoundDrawables(drawable, null, null,
							null);
					activity.praiseText.setText("已赞");
					// The button stays unclickable after success, so the video cannot be praised
					// again from this screen.
					activity.zanLayout.setClickable(false);

					activity.initTitleBarViews();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.zanLayout.setClickable(true);
	}

}
