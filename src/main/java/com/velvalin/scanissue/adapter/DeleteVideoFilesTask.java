/*
 * Runnable that goes through the given videos and deletes each one's local file with File.delete,
 * logging the path and whether the delete returned true.
 */
package com.velvalin.scanissue.adapter;

import android.text.TextUtils;

import com.velvalin.scanissue.model.Video;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

/**
 * Deletes the local files of the deleted videos off the main thread.
 */
class DeleteVideoFilesTask implements Runnable {
	final DownloadAdapter adapter;
	final List<Video> videos;

	DeleteVideoFilesTask(DownloadAdapter adapter, List<Video> videos) {
		this.adapter = adapter;
		this.videos = videos;
	}

	@Override
	public void run() {
		for (Video video : videos) {
			// TextUtils.isEmpty covers both null and empty paths, so a video without a local path
			// is skipped instead of being passed to new File.
			if (!TextUtils.isEmpty(video.getLocalVideoPath())) {
				LogUtils.d("delete " + video.getLocalVideoPath() + " " + new File(video.getLocalVideoPath()).delete());
			}
		}
	}
}
