/*
 * Base class for screens that host the player; subclasses implement the abstract hooks.
 * setParentData binds the given VDVideoView to the shared VideoPlayerController. It routes the
 * view's download button to startDownload and its praise button to startVideoShare, and it loads
 * the path when there is one.
 */
package com.velvalin.scanissue;

import android.view.View;

import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VideoPlayerController;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 带播放器的页面：播放器上的下载、点赞按钮交给子类；离开页面时暂停
 */
public abstract class VideoPlayBaseActivity extends BaseActivity {

	protected HttpHandler relationRequest;

	protected abstract void startDownload();

	protected abstract void startVideoShare();

	protected abstract void startPlayback();

	protected abstract void initReceiver();

	/**
	 * 播放器载入视频地址（没有地址的视频不能播放），并接上播放器的按钮
	 */
	protected void setParentData(Video video, int bookId, VDVideoView videoView) {
		// Registering the view with the controller singleton is what lets onPause pause the view
		// set most recently.
		VideoPlayerController.getInstance(this).setVideoView(videoView);
		videoView.setOnDownloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		videoView.setOnZanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVideoShare();
			}
		});
		if (!StringUtils.isEmpty(video.getVideoPath())) {
			videoView.setVideoPath(video.getVideoPath());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoPlayerController.getInstance(this).pause();
	}
}
