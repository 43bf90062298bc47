/*
 * Runnable posted by saveHistoryDelayed. It sends the save request using the saver's current
 * fields and the saver's shared response callback.
 */
package com.velvalin.scanissue.utils;

import com.velvalin.scanissue.request.ApiRequestFactory;

class SaveHistoryTask implements Runnable {
	
	final VideoHistorySaver history;
	
	SaveHistoryTask(VideoHistorySaver history) {
		this.history = history;
	}
	
    @Override
    public void run() {
        ApiRequestFactory.saveHistory(history.context, history.mid, history.videoId, history.relationshipId, history.callback);
    }
}
