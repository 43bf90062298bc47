/*
 * Sends locally stored history records to the server one at a time. init keeps the context, opens
 * the database and calls uploadPending, which sends the first stored record with UploadCallback.
 * On success that callback deletes the record and messages UploadHandler, which clears uploading
 * and calls uploadPending again until the table is empty. The uploading flag stops a second
 * request from starting while one is in flight or waiting for a retry.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvalin.scanissue.model.VideoSaveHistory;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class VideoHistoryUploader {
	static DbUtils dbUtils;
	static boolean uploading;
	private static Context context;
	/**
	 * This is 120000 ms, the two-minute wait before a failed upload is retried.
	 */
	private static long retryDelay = 1000 * 60 * 2;
	private static RequestCallBack<String> callback = new UploadCallback(); 
	/**
	 * Bound to the main looper, so UploadHandler always runs on the main thread.
	 */
	static Handler handler = new UploadHandler(Looper.getMainLooper());
	
	public static void init(Context context) {
		VideoHistoryUploader.context = context;
		dbUtils = LibraryFactory.createDbUtils(VideoHistoryUploader.context);
		uploadPending();
	}
	
    // Uploads the oldest locally stored record; the callback continues with the next one
    public static void uploadPending() {
    	LogUtils.e("isRequest-->" + VideoHistoryUploader.uploading);
        // Without a network the queue waits for the next call, and no retry is scheduled here.
        if (!NetworkUtils.isNetworkAvailable(VideoHistoryUploader.context)) {
            uploading = false;
            return;
        }
        if (VideoHistoryUploader.uploading) {
        	return;
        }
        VideoHistoryUploader.uploading = true;
        try {
            List<VideoSaveHistory> list = dbUtils.findAll(VideoSaveHistory.class);
            if (list != null && list.size() > 0) {
                LogUtils.e("list.size()-->" + list.size());
                VideoSaveHistory videoSaveHistory = list.get(0);
                ApiRequestFactory.saveHistory(VideoHistoryUploader.context, videoSaveHistory.getMid(), videoSaveHistory.getVideoId(), videoSaveHistory.getRelationshipId(), callback);
            } else {
                LogUtils.e("list.size()-->" + list);
                uploading = false;
                // The context is dropped once the queue is empty, so the next batch needs init to
                // supply it again.
                context = null;
            }
        } catch (DbException e) {
            e.printStackTrace();
            uploading = false;
        }
    }

    static void scheduleRetry() {
    	handler.sendEmptyMessageDelayed(0, retryDelay);
    }
}
