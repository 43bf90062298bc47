// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): an analytics service is not
// rebuilt. It logs what the app reports; its online config parameters are the JVM's system properties
// "umeng.<key>" (none set: every parameter is empty).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
		Log.d(TAG, "onEvent " + eventId + " " + attributes);
	}

	public static void onEventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
		Log.d(TAG, "onEventValue " + eventId + " " + attributes + " " + value);
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng." + key, "");
	}
}
