/*
 * Both methods pass the event id unchanged to EventReporter.reportEvent, so they behave the same.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

/**
 * 统计事件，交给EventReporter上报
 */
public class Analytics {

	public static void onEvent(Context context, String eventId) {
		EventReporter.reportEvent(context, eventId);
	}

	public static void trackEvent(Context context, String eventId) {
		EventReporter.reportEvent(context, eventId);
	}
}
