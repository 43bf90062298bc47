/*
 * On confirm, gives the video download state 2, saves it through the activity's DbUtils, records a
 * history entry, refreshes the download icon and starts the download service.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.PromptDialog;
import com.velvalin.scanissue.utils.VideoHistorySaver;
import com.lidroid.xutils.exception.DbException;

/**
 * 非WiFi网络下载前的确认：确认后加入下载列表，取消不下载
 */
class DownloadConfirmDialog extends PromptDialog {
	final KnowledgePointActivity activity;
	final Video video;

	DownloadConfirmDialog(KnowledgePointActivity activity, Video video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
	public void onConfirm() {
		try {
			video.setDownloadState(2);
			activity.dbUtils.save(video);
			new VideoHistorySaver(activity, video.getVideoId(), video.getRelationshipId()).saveHistory();
			activity.updateDownloadIcon(video.getDownloadState());
			DownloadStarter.startDownloadService(activity, true);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
	}
}
