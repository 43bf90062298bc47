/*
 * Colors the status bar with the app's main color on Android 5.0 and above, and does nothing on
 * older versions; apply makes the same call.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.velvalin.scanissue.R;

/**
 * 页面统一样式：状态栏使用应用主色。onCreate前后调用均可
 */
public class ActivityStyleUtils {

	public static void applyStyle(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The window must draw the system bar backgrounds, or setStatusBarColor has no visible
			// effect.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.color_00b459));
		}
	}

	public static void apply(Activity activity) {
		applyStyle(activity);
	}
}
