/*
 * Checks a video's fee type repeatedly for ExerciseVideoActivity. A reply whose fee type differs
 * from the stored one ends polling: it resets retryCount and purchased, copies the video's path,
 * fee type and collect flag, and passes the video to syncVideoFromDb. Otherwise, while purchased
 * is set, it polls again after 3000 ms.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.os.Handler;

import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class VideoPollCallback extends BaseRequestCallBack {
	final ExerciseVideoActivity activity;

	VideoPollCallback(ExerciseVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		// decide video payment status
		Video video = ScanResponseParser.parseVideoPath(activity.context, responseInfo.result.toString());

		if (video != null && activity.video.getFeeType() != video.getFeeType()) {
			activity.retryCount = 0;
			activity.purchased = false;

			// This reads the fee type before it is overwritten: the event is posted when the old
			// value was 3, and the title bar is rebuilt otherwise.
			if (activity.video.getFeeType() == 3) {
				de.greenrobot.event.EventBus.getDefault().post(new com.velvalin.scanissue.state.MediaHolder(true));
			} else {
				activity.initTitleBarViews();
			}
			activity.video.setVideoPath(video.getVideoPath());
			activity.video.setFeeType(video.getFeeType());
			activity.video.setIsCollect(video.isCollect());
			activity.updateActionButtons();

			activity.syncVideoFromDb(activity.video);
		} else {
			// Replies and failures share retryCount. Replies retry while it is below 5 and
			// failures while it is below 3, so two failures followed by unchanged replies allow
			// three more reply retries.
			if (activity.purchased && activity.retryCount < 5) {
				activity.retryCount++;
				new Handler().postDelayed(new PollRetryRunnable(this), 3000);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.purchased && activity.retryCount < 3) {
			activity.retryCount++;
			new Handler().postDelayed(new DelayedPollRunnable(this), 3000);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
