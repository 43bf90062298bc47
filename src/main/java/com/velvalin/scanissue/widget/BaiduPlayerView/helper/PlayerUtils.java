/*
 * Static player helpers: a file-existence check that treats null or empty paths as absent, and
 * time formatting into a TextView.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;

public class PlayerUtils {
	
	public static boolean fileExists(String filePath){
		return TextUtils.isEmpty(filePath)?false:new File(filePath).exists();
	}
	
	@SuppressLint("DefaultLocale")
	public static void formatTime(TextView textView, int time) {
		// time is in seconds, so 3725 gives 01:02:05, while 125 has no hours and gives 02:05.
		int hours = time / 3600;
		int min = time % 3600 / 60;
		int sec = time % 60;
		textView.setText(hours != 0 ? String.format("%02d:%02d:%02d", hours, min, sec) : String.format("%02d:%02d", min, sec));
	}
	
}
