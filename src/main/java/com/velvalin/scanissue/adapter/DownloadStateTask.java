/*
 * Confirming marks the row's video with download state 1, writes only the downloadState column to
 * the database row with the same videoId, switches the row's UI to state 1 and starts the download
 * service; cancel does nothing.
 */
package com.velvalin.scanissue.adapter;

import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.utils.PromptDialog;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * Off WiFi, restarting a download asks first; confirm queues the row and starts the service.
 */
class DownloadStateTask extends PromptDialog {
	final DownloadAdapter adapter;
	final DownloadAdapter.ViewHolder holder;

	DownloadStateTask(DownloadAdapter adapter, DownloadAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onConfirm() {
		holder.video.setDownloadState(1);
		// A failed database write is only printed, and the UI switch and the service start below
		// still run.
		try {
			adapter.db.update(holder.video, WhereBuilder.b("videoId", "=", holder.video.getVideoId() + ""), "downloadState");
		} catch (DbException e) {
			e.printStackTrace();
		}
		adapter.switchDownloadState(1, holder);
		DownloadStarter.startDownloadService(adapter.mContext, true);
	}

	@Override
	public void onCancel() {
	}
}
