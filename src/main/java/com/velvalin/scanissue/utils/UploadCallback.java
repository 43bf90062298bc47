/*
 * Handles responses to VideoHistoryUploader's queued uploads. A stateCode of 3000 removes the
 * first stored record and sends an immediate handler message so that the next record goes out. Any
 * other code, an empty body or a request failure schedules the same upload again after retryDelay.
 * The uploading flag stays set while a retry waits and is cleared when the handler message
 * arrives.
 */
package com.velvalin.scanissue.utils;

import android.text.TextUtils;

import com.velvalin.scanissue.model.VideoSaveHistory;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

final class UploadCallback extends RequestCallBack<String> {
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int stateCode = jsonObject.optInt("stateCode");
            LogUtils.e("stateCode-->" + stateCode);
            if (stateCode != 3000) {
                VideoHistoryUploader.scheduleRetry();
            } else {
                // Deletes the first record returned by findAll, which is the one uploadPending
                // sent. If the table is empty no message is sent, so uploading stays true.
                List<VideoSaveHistory> list = VideoHistoryUploader.dbUtils.findAll(VideoSaveHistory.class);
                if (list != null && list.size() > 0) {
                    VideoHistoryUploader.dbUtils.delete(list.get(0));
                    VideoHistoryUploader.handler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the body is not JSON, any text containing 3000 counts as success, the same rule
            // SaveHistoryCallback uses.
            if (!TextUtils.isEmpty(result)) {
                if (!result.contains("3000")) {
                    VideoHistoryUploader.scheduleRetry();
                } else {
                    try {
                        List<VideoSaveHistory> list = VideoHistoryUploader.dbUtils.findAll(VideoSaveHistory.class);
                        if (list != null && list.size() > 0) {
                            VideoHistoryUploader.dbUtils.delete(list.get(0));
                            VideoHistoryUploader.handler.sendEmptyMessage(0);
                        }
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                VideoHistoryUploader.scheduleRetry();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e("getMessage-->" + error.getMessage() + error.getExceptionCode());
        VideoHistoryUploader.scheduleRetry();
    }
}
