// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils), written from the app's callers: android.util.Log
// with the caller's class, method and line as the tag, each level switched by its allow flag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;

	private LogUtils() {
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
				+ "(L:" + caller.getLineNumber() + ")";
	}

	public static void d(String content) {
		if (allowD) Log.d(tag(), content);
	}

	public static void d(String content, Throwable tr) {
		if (allowD) Log.d(tag(), content, tr);
	}

	public static void e(String content) {
		if (allowE) Log.e(tag(), content);
	}

	public static void e(String content, Throwable tr) {
		if (allowE) Log.e(tag(), content, tr);
	}

	public static void i(String content) {
		if (allowI) Log.i(tag(), content);
	}
}
