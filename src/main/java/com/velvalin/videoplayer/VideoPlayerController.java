/*
 * Lazily creates one shared instance that holds the last VDVideoView given to setVideoView; pause
 * forwards to that view and does nothing while none is set.
 */
package com.velvalin.videoplayer;

import android.content.Context;

/**
 * 当前页面的播放器，供其它地方暂停播放
 */
public class VideoPlayerController {

	private static VideoPlayerController instance;

	private VDVideoView videoView;

	public static synchronized VideoPlayerController getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayerController();
		}
		return instance;
	}

	public void setVideoView(VDVideoView videoView) {
		this.videoView = videoView;
	}

	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}
	}
}
