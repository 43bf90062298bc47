package com.velvalin.scanissue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The download list's receiver: hands every download broadcast to the activity.
 */
class DownloadReceiver extends BroadcastReceiver {
	final DownloadVideosActivity activity;

	DownloadReceiver(DownloadVideosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleDownloadBroadcast(intent.getAction(), intent.getExtras());
	}
}
