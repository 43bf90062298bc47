/*
 * Re-sends the video info request for the current video to payStatusCallback; VideoPollCallback
 * posts it 3000 ms after a poll that saw no fee type change.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.request.ApiRequestFactory;

class PollRetryRunnable implements Runnable {
	final VideoPollCallback callback;

	PollRetryRunnable(VideoPollCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ApiRequestFactory.createVideoInfoRequest(callback.activity.context,
				callback.activity.video.getRelationshipId(), callback.activity.payStatusCallback);
	}
}
