/*
 * Refreshes the current chapter's fee type after a request. The response is parsed into a fee
 * type, which is stored on the activity's chapter only when it differs from the stored value. A
 * MediaHolder(true) event is then posted on the default EventBus, so subscribers hear only of real
 * changes.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class AltFeeTypeCallback extends BaseRequestCallBack {
	final ExerciseVideoActivity activity;

	AltFeeTypeCallback(ExerciseVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		// refresh the chapter's payment status
		int feeType = ScanResponseParser.parseChapterFeeType(activity.context, responseInfo.result.toString());
		if (feeType != activity.chapter.getFeeType()) {
			activity.chapter.setFeeType(feeType);
			de.greenrobot.event.EventBus.getDefault().post(new com.velvalin.scanissue.state.MediaHolder(true));
		}
	}

	/**
	 * A failed request leaves the stored fee type as it was, with no retry and no message.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
