// Stand-in for Umeng update's UmengUpdateAgent (com.umeng.update): the app-store update service is
// not rebuilt. The latest published version is the JVM's system property "umeng.update.version" (its log
// "umeng.update.log"); a check answers the listener set at that time, on the main thread, "update" when that
// version is set and is not the installed one, else "no update". Nothing is ever downloaded.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

	private static final int UPDATE = 0, NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		answer(context);
	}

	public static void forceUpdate(Context context) {
		answer(context);
	}

	/** Answered after the caller's current work, so a listener set right after the call hears it. */
	private static void answer(Context context) {
		String latest = System.getProperty("umeng.update.version");
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			installed = null;
		}
		final UpdateResponse response = latest == null || latest.equals(installed) ? null : new UpdateResponse();
		if (response != null) {
			response.version = latest;
			response.updateLog = System.getProperty("umeng.update.log", "");
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onUpdateReturned(response == null ? NO_UPDATE : UPDATE, response);
			}
		});
	}

	public static void setDefault() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	/** No update is ever downloaded here. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void startInstall(Context context, File apk) {
	}
}
