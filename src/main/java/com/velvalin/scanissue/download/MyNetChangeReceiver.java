/*
 * Turns connectivity changes into the WiFi broadcasts that DownloadReceiver handles. When any
 * network is active, it sends isWIFIState if WiFi is connected and isNoWIFIState otherwise.
 */
package com.velvalin.scanissue.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *         网络改变广播接收器
 */
public class MyNetChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMag = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// With no active network at all nothing is sent, so the queue states stay as they were.
		if (connMag.getActiveNetworkInfo() != null) {
			if (!networkInfo.isConnected()) {
				context.sendBroadcast(new Intent(DownloadConstants.ACTION_NO_WIFI));
			} else {
				context.sendBroadcast(new Intent(DownloadConstants.ACTION_WIFI));
			}
		}
	}

}
