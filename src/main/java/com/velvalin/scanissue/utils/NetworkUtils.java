/*
 * Answers whether the device is online, on Wi-Fi or on mobile data. The three general checks
 * delegate to UserDbHelper, and the two Wi-Fi checks, like the two mobile checks, give the same
 * answer as each other.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return UserDbHelper.isNetworkConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return UserDbHelper.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return UserDbHelper.isNetworkConnected(context);
	}

	public static boolean isWifi(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isWifiConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileNetwork(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isMobileDataConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnectedType(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is examined, so while Wi-Fi is active the mobile checks return
		// false even if mobile data is also up. A missing connectivity service or no active
		// network gives false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that is still connecting, and not yet connected, counts as false.
		return info != null && info.isConnected() && info.getType() == type;
	}
}
