/*
 * Handles MainActivity's search reply. pendingFlag is set when the request starts and cleared on a
 * reply, or by ShowNotFoundRunnable after a failure. A valid result goes to ScanResultNavigator;
 * an invalid one, or a failure after a one-second delay, shows a not-found message and brings back
 * the input.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.ScanResultNavigator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

final class SearchResultCallback extends BaseRequestCallBack {
    final MainActivity activity;

    SearchResultCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.pendingFlag = false;
        activity.hideLoadingDialog();
        ScanResult issue = ScanResponseParser.parseScanResult(activity.context, responseInfo.result.toString());
        // Scan types 0, 1 and 2 are valid; null, or any type outside that range, counts as not
        // found.
        if (issue == null || issue.getScan_type() < 0 ||
                issue.getScan_type() > 2) {
            EventReporter.reportEvent(activity.context, "home_find_failed");
            Toast.makeText(activity.context, "没有找到对应的习题", Toast.LENGTH_SHORT).show();
            activity.showInput();
        } else {
            EventReporter.reportEvent(activity.context, "home_find_succeed");
            ScanResultNavigator.navigate(activity.context, issue, false);
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        EventReporter.reportEvent(activity.context, "home_find_failed");
        LogUtils.d("search onFailure HttpException=" + error.toString());
        LogUtils.d("search onFailure error=" + msg);
        // The Handler is bound to the thread running onFailure, and the not-found handling runs
        // 1000 ms later. Until then pendingFlag stays set and the loading dialog stays up.
        new Handler().postDelayed(new ShowNotFoundRunnable(this), 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // pendingFlag is set after the base start handling runs.
        activity.pendingFlag = true;
    }
}
