/*
 * Reports the progress and outcome of one HTTP file download for a single Video back to its
 * DownloadService as database updates and broadcasts. Success and failure both end by asking the
 * service for the next queued video.
 */
package com.velvalin.scanissue.download;

import android.widget.Toast;

import com.velvalin.scanissue.model.Video;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final DownloadService service;

    final Video video;

    DownloadCallback(DownloadService service, Video video) {
        this.service = service;
        this.video = video;
    }

    @Override
    public void onStart() {
        video.setDownloadState(2);
        try {
            // Saving state 2 together with the local path makes this the row that prepareDownload
            // resumes first if the queue restarts.
            service.dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "localVideoPath");
        } catch (DbException e) {
            e.printStackTrace();
        }
        service.sendStartBroadcast(video);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress is kept only in memory and broadcast here. The lengths reach the database only
        // when the success or failure handling saves them.
        video.setVideoTotalLength(total);
        video.setVideoCurrentLength(current);
        service.sendLoadingBroadcast(video);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        long length = responseInfo.result.length();
        // Both lengths take the finished file's size, so a 5000-byte file is stored as 5000 of
        // 5000.
        video.setVideoCurrentLength(length);
        video.setVideoTotalLength(length);
        video.setDownloadState(4);
        try {
            service.dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "videoTotalLength", "videoCurrentLength");
        } catch (DbException e) {
            e.printStackTrace();
        }
        service.sendSuccessBroadcast(video);
        Toast.makeText(service.getApplicationContext(), "有一个视频下载完成", Toast.LENGTH_SHORT).show();
        service.prepareDownload();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            service.handleDownloadFailure(error, msg, video);
        } catch (Exception e) {
            // Even when the failure handling throws, for example on a database error, the queue
            // still moves on to the next video.
            service.prepareDownload();
            e.printStackTrace();
        }
    }
}
