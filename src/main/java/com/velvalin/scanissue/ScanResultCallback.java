/*
 * Loads one page of scan result videos. Page 0 replaces the activity's scanResult, and later pages
 * append their videos to it. currentPageSize records how many came back before loadMoreData is
 * called. An empty or unparsable page sets currentPageSize to 0, and an HTTP failure is only
 * logged.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

class ScanResultCallback extends BaseRequestCallBack {

    final ScanResultActivity activity;

    ScanResultCallback(ScanResultActivity scanResultActivity, Context context) {
        super(context);
        this.activity = scanResultActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        ScanResult scanResult = ScanResponseParser.parseScanResult(activity.context, response.result.toString());
        if (scanResult != null && scanResult.getVideos() != null && scanResult.getVideos().size() >= 1) {
            List videos = scanResult.getVideos();
            // Example: page 1 returning 10 videos sets currentPageSize to 10 and appends those 10
            // to the existing result. On page 0 the whole scanResult, including its issue, book
            // and chapter, would be replaced.
            activity.currentPageSize = videos.size();
            if (activity.page == 0) {
                activity.scanResult = scanResult;
            } else {
                activity.scanResult.addVideos(scanResult.getVideos());
            }
            activity.loadMoreData();
            return;
        }
        activity.currentPageSize = 0;
        activity.loadMoreData();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("load failed error=" + error);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
