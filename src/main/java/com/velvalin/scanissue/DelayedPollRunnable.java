/*
 * Re-sends the video info request for the current video's relationship id, reporting to
 * payStatusCallback; VideoPollCallback posts it 3000 ms after a failed poll.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.request.ApiRequestFactory;

class DelayedPollRunnable implements Runnable {
	final VideoPollCallback callback;

	DelayedPollRunnable(VideoPollCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ApiRequestFactory.createVideoInfoRequest(callback.activity.context,
				callback.activity.video.getRelationshipId(), callback.activity.payStatusCallback);
	}
}
