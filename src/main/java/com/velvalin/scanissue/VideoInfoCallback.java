/*
 * Loads the scanned exercise for ExerciseVideoActivity and picks one of three screen states:
 * content, no content or network error. A parsed item shows the content views and copies its
 * video, issue, book, answer detail and chapter onto the activity. A null parse shows the
 * no-content layout, and a failed request shows the network error layout.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

class VideoInfoCallback extends BaseRequestCallBack {
	final ExerciseVideoActivity activity;

	VideoInfoCallback(ExerciseVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		LogUtils.e("responseInfo--->" +responseInfo.result.toString());
		ExerciseItem exerciseItem = ScanResponseParser.parseScanItem(activity.context, responseInfo.result.toString());

		// A reply that arrives but parses to null counts as no content, not as a network error.
		if (exerciseItem != null) {
			activity.titleBarViews.contentView.setVisibility(View.VISIBLE);
			activity.contentFrame.setVisibility(View.VISIBLE);
			activity.netErrorLayout.setVisibility(View.GONE);
			activity.noContentLayout.setVisibility(View.GONE);

			activity.video = exerciseItem.getVideo();
			activity.issue = exerciseItem.getIssue();
			activity.book = exerciseItem.getBook();
			activity.answerDetail = exerciseItem.getAnswerDetail();
			activity.chapter = exerciseItem.getChapter();
			activity.fillVideoInfo();
		} else {
			activity.titleBarViews.contentView.setVisibility(View.GONE);
			activity.contentFrame.setVisibility(View.GONE);
			activity.netErrorLayout.setVisibility(View.GONE);
			activity.noContentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Base handling runs first; content and no-content views are then hidden so only the
		// network error remains visible.
		super.onFailure(error, msg);
		LogUtils.e("s--->" + msg);
		activity.titleBarViews.contentView.setVisibility(View.GONE);
		activity.contentFrame.setVisibility(View.GONE);
		activity.noContentLayout.setVisibility(View.GONE);
		activity.netErrorLayout.setVisibility(View.VISIBLE);
	}

}
