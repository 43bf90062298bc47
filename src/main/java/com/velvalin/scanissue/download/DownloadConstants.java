/*
 * Shared names and values for the download code: broadcast actions, an extra key, failure reason
 * ids with their messages, and the HTTP timeout and retry count.
 */
package com.velvalin.scanissue.download;

public interface DownloadConstants {

	/**
	 * DownloadReceiver compares incoming actions against literal strings equal to these values, so
	 * a change here must be matched there.
	 */
	String ACTION_DOWNLOAD_STOP = "DOWNLOAD_STOP";
	String ACTION_STOP_BY_DELETE = "DownLoadStopByDelete";
	String ACTION_DOWNLOAD_LOADING = "DOWNLOAD_LOADING";
	String ACTION_DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS";
	String ACTION_DOWNLOAD_START = "DOWNLOAD_START";
	String ACTION_DOWNLOAD_FAILURE = "DOWNLOAD_FAILURE";
	String ACTION_DELETE_VIDEO = "DeleteVideo";

	String EXTRA_VIDEO_IDS = "com.velvalin.scanissue.adapter.videoIds";

	int STATE_STOPPED = 3;
	int NO_REASON_ID = 0;
	int REASON_NETWORK_ERROR_ID = 7;
	int REASON_UNKNOWN_ID = 8;
	int REASON_NO_SPACE_ID = 10;
	int REASON_INCOMPLETE_ID = 11;

	String MSG_NETWORK_ERROR = "网络异常";
	String MSG_NO_SPACE = "sd卡内存空间不足";
	String MSG_WAITING_WIFI = "等待WIFI下下载";
	String MSG_PAUSED = "已暂停";
	String MSG_INCOMPLETE = "章节视频不全";

	String EMPTY_STRING = "";

	boolean DEFAULT_ENABLED = true;

	int DELAY_MILLIS = 3000;

	String ACTION_NO_WIFI = "isNoWIFIState";

	String ACTION_WIFI = "isWIFIState";

	int TIMEOUT_MILLIS = 15 * 1000;
	int MAX_RETRY_COUNT = 3;
}
