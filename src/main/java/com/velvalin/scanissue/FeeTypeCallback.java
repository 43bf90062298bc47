/*
 * Refreshes the current book's fee type from a response. The parsed value is written to
 * activity.book, and a MediaHolder(true) event is posted on the default EventBus, but only when
 * the value changed.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class FeeTypeCallback extends BaseRequestCallBack {
	final ExerciseVideoActivity activity;

	FeeTypeCallback(ExerciseVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		// refresh the book's payment status
		int feeType = ScanResponseParser.parseBookFeeType(activity.context, responseInfo.result.toString());

		if (feeType != activity.book.getFeeType()) {
			activity.book.setFeeType(feeType);
			de.greenrobot.event.EventBus.getDefault().post(new com.velvalin.scanissue.state.MediaHolder(true));
		}
	}

	/**
	 * A failed request keeps the old fee type, with no message.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
