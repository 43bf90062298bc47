/*
 * Handles the broadcasts that steer a DownloadService's queue, using its handler, database and
 * downloading flag. A stop cancels the transfer and moves on. Losing WiFi parks waiting and active
 * rows in state 6 and cancels the transfer. Regaining WiFi returns those rows to waiting and
 * restarts an idle queue. A delete cancels the transfer, removes the local file if it lies inside
 * the download folder, and moves on.
 */
package com.velvalin.scanissue.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalin.scanissue.model.Video;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

class DownloadReceiver extends BroadcastReceiver {
    final DownloadService service;

    DownloadReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.e("接受到的广播是" + action);
            if ("DOWNLOAD_STOP".equals(action)) {
                // 暂停下载
                if (service.downloadHandler != null) {
                    service.downloadHandler.cancel();
                }
                service.prepareDownload();
            } else if ("isNoWIFIState".equals(intent.getAction())) {
                // 没有WIFI
                Video video = new Video();
                video.setDownloadState(6);
                try {
                    // The blank Video only supplies the value for the named column, so every row
                    // in state 1 or 2 gets state 6 and no other column changes.
                    service.dbUtils.update(video, WhereBuilder.b("downloadState", "=", "1").or("downloadState", "=", "2"), "downloadState");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (service.downloadHandler != null) {
                    service.downloadHandler.cancel();
                }
            } else if ("isWIFIState".equals(intent.getAction())) {
                // 把所有等待WIFI的改成等待
                Video video = new Video();
                video.setDownloadState(1);
                try {
                    service.dbUtils.update(video, WhereBuilder.b("downloadState", "=", "6"), "downloadState");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // 如果当前没下载就开始下载
                if (!service.downloading) {
                    // If a run is still flagged as active, the queue advances later, when the
                    // current download's callback calls prepareDownload.
                    service.prepareDownload();
                }
            } else if ("DownLoadStopByDelete".equals(intent.getAction())) {
                if (service.downloadHandler != null) {
                    service.downloadHandler.cancel();
                }
                if (intent.getExtras() != null) {
                    String path = intent.getExtras().getString("localVideoPath");
                    File deletefile = new File(path);
                    // The file is deleted only when its canonical path is inside the download
                    // folder. The queue resumes only when the intent carried extras.
                    if (isInDownloadDir(deletefile) && deletefile.exists()) {
                        deletefile.delete();
                    }
                    service.prepareDownload();
                }
            }
        }
    }

    private boolean isInDownloadDir(File file) {
        try {
            String base = new File(StorageUtils.getStorageRoot() + "/Android/data/"
                    + service.getPackageName() + "/files/Download").getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links. Requiring a separator after the
            // base rejects the folder itself and siblings such as Download2, and any IOException
            // counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
