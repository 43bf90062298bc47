/*
 * Connects the player view's control callbacks to VideoViewPlayingActivity. It hands the praise
 * views to the activity and fills in the praise count, records seek positions on the video, and
 * sets or clears a window flag as fullscreen changes.
 */
package com.velvalin.scanissue;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

class VideoPlayerListener implements com.velvalin.scanissue.widget.BaiduPlayerView.PlayerCallbacks.VideoControlCallback {
	final VideoViewPlayingActivity activity;

	VideoPlayerListener(VideoViewPlayingActivity videoviewplayingactivity) {
		this.activity = videoviewplayingactivity;
	}

	@Override
	public void showIndicator(ImageView imageview, TextView textview) {
		activity.praiseButton = imageview;
		activity.praiseText = textview;
		// Counts above 999 are capped in the label, so 1200 shows "999+" while 999 shows "999".
		if (activity.video.getPrivaseCount() > 999) {
			activity.praiseText.setText("999+");
		} else {
			activity.praiseText.setText((new StringBuilder(String.valueOf(activity.video.getPrivaseCount()))).toString());
		}
	}

	@Override
	public void onPlayPause() {
	}

	@Override
	public void onSeek(int i) {
		activity.video.setNextStartTime(i);
	}

	@Override
	public void onFullscreenChanged(boolean flag) {
		// With no window, nothing is logged and no flag changes.
		if (activity.getWindow() != null) {
			LogUtils.d((new StringBuilder("onStatusChanged isPlaying = ")).append(flag).toString());
			if (flag) {
				activity.getWindow().addFlags(128);
			} else {
				activity.getWindow().clearFlags(128);
			}
		}
	}
}
