// Stand-in for the Baidu cyberplayer SDK's VersionManager (com.baidu.cyberplayer.utils). It reports
// the CPU type of the device the app runs on (its first supported ABI); there is no player plugin
// download service, so asking for a plugin URL answers with an error.
package com.baidu.cyberplayer.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class VersionManager {

	private static final int OK = 0;
	private static final int NO_SERVICE = -1;

	private static final VersionManager INSTANCE = new VersionManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public enum CPU_TYPE {
		ARMV7_NEON, X86_NORMAL
	}

	public interface RequestCpuTypeAndFeatureCallback {

		void onComplete(CPU_TYPE type, int errorCode);
	}

	public interface RequestDownloadUrlForCurrentVersionCallback {

		void onComplete(String url, int errorCode);
	}

	public static VersionManager getInstance() {
		return INSTANCE;
	}

	public void getCurrentSystemCpuTypeAndFeature(int timeout, String ak, String sk,
			final RequestCpuTypeAndFeatureCallback callback) {
		String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		final CPU_TYPE type = abi.startsWith("x86") ? CPU_TYPE.X86_NORMAL : CPU_TYPE.ARMV7_NEON;
		mainHandler.post(() -> callback.onComplete(type, OK));
	}

	public void getDownloadUrlForCurrentVersion(int timeout, CPU_TYPE type, String ak, String sk,
			final RequestDownloadUrlForCurrentVersionCallback callback) {
		mainHandler.post(() -> callback.onComplete(null, NO_SERVICE));
	}
}
