/*
 * Sends each message to Android's debug log under one fixed tag.
 */
package com.velvalin.jack.statisticssdk.log;

import android.util.Log;

/**
 * 统计SDK的日志
 */
public class Logger {

	public static void log(String msg) {
		Log.d("statisticssdk", msg);
	}
}
