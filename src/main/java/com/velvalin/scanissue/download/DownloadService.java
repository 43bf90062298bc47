/*
 * Downloads Video rows from the local database one at a time in the background. A start intent
 * flagged isStartDown calls prepareDownload, which takes the first row in state 2 (resume) or else
 * state 1 (waiting), builds its local path and passes it to the HTTP client with a
 * DownloadCallback. The callback and the failure analysis update the row, broadcast the result and
 * call prepareDownload again, so the queue drains itself. The downloading flag, the current
 * handler and the database are shared with DownloadCallback and with DownloadReceiver, which is
 * registered in onCreate and removed in onDestroy.
 */
package com.velvalin.scanissue.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import android.text.TextUtils;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class DownloadService extends Service {

    private HttpUtils httpUtils;
    /**
     * Package-visible so that DownloadCallback and DownloadReceiver write download state through
     * the same database handle.
     */
    DbUtils dbUtils;
    /**
     * True while a queue run is active. Only onStartCommand sets it, and prepareDownload clears it
     * when nothing is left or the query fails.
     */
    boolean downloading;
    /**
     * Handle of the latest transfer. The receiver cancels it, and startHttpDownload checks its
     * state so that two transfers never run at once.
     */
    HttpHandler<File> downloadHandler;
    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //生命周期与下载无关，初始化下各个工具类
    @Override
    public void onCreate() {
        super.onCreate();
        // Requests time out after 15 seconds and are retried up to 3 times, both values taken from
        // DownloadConstants.
        httpUtils = LibraryFactory.createHttpUtilsWithTimeout(DownloadConstants.TIMEOUT_MILLIS);
        //开启重定向
        httpUtils.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        httpUtils.configRequestRetryCount(DownloadConstants.MAX_RETRY_COUNT);
        httpUtils.configRequestThreadPoolSize(5);
        dbUtils = LibraryFactory.createDbUtils(this.getApplicationContext());
        //注册广播
        registerStopReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //判断是不是点击下载发过来的Intent
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // While a run is active a new start intent does nothing. Rows added in the meantime
            // are found by the next prepareDownload call.
            if (bundle != null && bundle.getBoolean("isStartDown") && !downloading) {
                downloading = true;
                try {
                    prepareDownload();       //下载开始的入口
                } catch (Exception e) {
                    // Clearing the flag after an unexpected exception lets a later start intent
                    // try again.
                    downloading = false;
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    final void prepareDownload() {
        LogUtils.e("开始下载prepareDownload");
        Video video;
        try {
            //如果存在正在下载的就继续下载
            List<Video> videos = dbUtils.findAll(Selector.from(Video.class).where("downloadState", "=", "2"));
            if (videos != null && videos.size() > 0) {
                video = videos.get(0);
                startDownload(video);
                return;
            }
            //如果存在等待下载的就下载等待下载的
            List<Video> videos1 = dbUtils.findAll(Selector.from(Video.class).where("downloadState", "=", "1"));
            if (videos1 != null && videos1.size() > 0) {
                video = videos1.get(0);
                startDownload(video);
                return;
            }
            // An empty queue ends the run, so the next start intent or WiFi broadcast can begin a
            // new one.
            downloading = false;
        } catch (DbException e) {
            downloading = false;
        }
    }

    private void startDownload(Video video) throws DbException {
        // The path is recomputed from the URL on every start, so a resumed download finds the same
        // partial file. onStart saves it.
        video.setLocalVideoPath(DownloadPaths.buildLocalPath(video.getVideoPath(), getPackageName(), video)); //本地路径
        startHttpDownload(video);        //下载（发送消息）
    }

    /**
     * 真正开始下载
     *
     * @param video
     */
    private void startHttpDownload(Video video) {
        LogUtils.e("开始下载的VideoId=" + video.getVideoId());
        // If the previous handler is still started, loading or waiting, this request is dropped so
        // that only one transfer runs.
        if (downloadHandler != null) {
            int state = downloadHandler.getState().value();
            if (state == HttpHandler.State.STARTED.value() ||
                    state == HttpHandler.State.LOADING.value() ||
                    state == HttpHandler.State.WAITING.value()) {
                return;
            }
        }
        // Resuming appends to whatever file already sits at the local path, so that path must be
        // derived the same way on each attempt.
        downloadHandler = httpUtils.download(video.getVideoPath(),        //下载链接
                video.getLocalVideoPath(),  //缓存路径
                true, // 如果已经下载过，自动从断点继续下载
                new DownloadCallback(this, video));
    }

    /**
     * All four send methods attach the Video under the extra key "video" and differ only in the
     * action, which is how listeners tell the events apart.
     */
    final void sendStartBroadcast(Video video) {
        Intent intent = new Intent();
        intent.setAction(DownloadConstants.ACTION_DOWNLOAD_START);
        intent.putExtra("video", video);
        getApplicationContext().sendBroadcast(intent);
    }

    final void sendLoadingBroadcast(Video video) {
        Intent intent = new Intent();
        intent.setAction(DownloadConstants.ACTION_DOWNLOAD_LOADING);
        intent.putExtra("video", video);
        getApplicationContext().sendBroadcast(intent);
    }

    final void sendSuccessBroadcast(Video video) {
        Intent loadSuccIntent = new Intent();
        loadSuccIntent.setAction(DownloadConstants.ACTION_DOWNLOAD_SUCCESS);
        loadSuccIntent.putExtra("video", video);
        getApplicationContext().sendBroadcast(loadSuccIntent);
    }

    private void sendFailureBroadcast(Video video) {
        Intent intent = new Intent();
        intent.setAction(DownloadConstants.ACTION_DOWNLOAD_FAILURE);
        intent.putExtra("video", video);
        getApplicationContext().sendBroadcast(intent);
    }

    /*
     *异常分析：
     *1、中途停止（暂停）/已经下载完成
     *2、网络问题（网络断开、请求超时、未知异常）
     *3、文件存储问题（写入失败，内存不足等）
     *4、文件不存在404
     */
    final void handleDownloadFailure(HttpException e, String strMsg, Video video) throws DbException {
        LogUtils.i("strMsg--->" + strMsg);
        LogUtils.i("getExceptionCode--->" + e.getExceptionCode());
        // The branches compare the HTTP library's message text exactly, so their wording and order
        // decide the outcome. Every branch ends with prepareDownload so the queue continues.
        if ("user stop download thread".equals(strMsg)) {
            //暂停下载
            video.setDownloadState(DownloadConstants.STATE_STOPPED);
            // A pause records state 3 with the lengths reached so far. Because the row is no
            // longer in state 2, prepareDownload moves on instead of restarting it.
            dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "videoTotalLength", "videoCurrentLength");
            prepareDownload();
        } else if (!TextUtils.isEmpty(strMsg)
                && (("open failed: ENOENT (No such file or directory)".equals(strMsg)
                || ("write failed: ENOSPC (No space left on device)".equals(strMsg)))
                || strMsg.contains("write failed"))) {
            //内存空间不足
            Toast.makeText(getApplicationContext(), "有一个视频下载失败", Toast.LENGTH_SHORT).show();
            // Any message containing "write failed", or the missing-file-on-open message, is
            // stored as lack of storage, with reason 10 and state 5.
            video.setDownloadFailReasonId(DownloadConstants.REASON_NO_SPACE_ID);
            video.setDownloadFailReason(DownloadConstants.MSG_NO_SPACE);
            video.setDownloadState(5);
            dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "downloadFailReasonId", "downloadFailReason", "videoTotalLength", "videoCurrentLength");
            sendFailureBroadcast(video);
            prepareDownload();
        } else if ("response status error code:404".equals(strMsg)) {
            //文件不存在
            Toast.makeText(getApplicationContext(), "有一个视频下载失败", Toast.LENGTH_SHORT).show();
            // A 404 response is stored with the incomplete-chapter reason 11 rather than as a
            // network error.
            video.setDownloadFailReasonId(DownloadConstants.REASON_INCOMPLETE_ID);
            video.setDownloadFailReason(DownloadConstants.MSG_INCOMPLETE);
            video.setDownloadState(5);
            dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "downloadFailReasonId", "downloadFailReason", "videoTotalLength", "videoCurrentLength");
            sendFailureBroadcast(video);
            prepareDownload();
        } else if ("maybe the file has downloaded completely".equals(strMsg)) {
            //已经下载完成
            video.setDownloadState(4);
            dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState");
            sendSuccessBroadcast(video);
            prepareDownload();
        } else {
            //下载失败
            Toast.makeText(getApplicationContext(), "有一个视频下载失败", Toast.LENGTH_SHORT).show();
            // Everything else is stored as a network error with reason 7. That includes a null
            // message, which the isEmpty check keeps away from contains.
            video.setDownloadFailReasonId(DownloadConstants.REASON_NETWORK_ERROR_ID);
            video.setDownloadFailReason(DownloadConstants.MSG_NETWORK_ERROR);
            video.setDownloadState(5);
            dbUtils.update(video, WhereBuilder.b("videoId", "=", video.getVideoId() + ""), "downloadState", "downloadFailReasonId", "downloadFailReason", "videoTotalLength", "videoCurrentLength");
            sendFailureBroadcast(video);
            prepareDownload();
        }
    }

    /**
     * 注册广播
     */
    private void registerStopReceiver() {
        receiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadConstants.ACTION_DOWNLOAD_STOP);
        filter.addAction(DownloadConstants.ACTION_NO_WIFI);
        filter.addAction(DownloadConstants.ACTION_WIFI);
        filter.addAction(DownloadConstants.ACTION_STOP_BY_DELETE);
        // The four actions added here are exactly the ones DownloadReceiver branches on.
        registerOwnReceiver(this, receiver, filter);
    }

    /**
     * Registers a receiver for the app's own download broadcasts, which other apps can't send to
     * it: not exported from Android 13, and behind the app's signature permission before that.
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.DOWNLOAD", null);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Catching it keeps super.onDestroy running.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
