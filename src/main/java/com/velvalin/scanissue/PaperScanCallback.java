/*
 * Handles the scan-issue reply for PaperActivity. It hides the loading dialog, parses the reply
 * into a ScanResult, and either forwards it through ScanResultNavigator or opens
 * ScanResultAnswerActivity.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.ScanResultNavigator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

final class PaperScanCallback extends BaseRequestCallBack {
    final PaperActivity activity;

    PaperScanCallback(PaperActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.hideLoadingDialog();
        ScanResult issue = ScanResponseParser.parseScanResult(activity.context, responseInfo.result.toString());
        // Only scan types 0 to 2 are navigable. A null result or any other type, for example 3,
        // opens ScanResultAnswerActivity instead and reports no success event.
        if (issue == null || issue.getScan_type() < 0 || issue.getScan_type() > 2) {
            Intent intent = new Intent();
            intent.setClass(activity.context, ScanResultAnswerActivity.class);
            activity.startActivity(intent);
        } else {
            EventReporter.reportEvent(activity.context, "home_find_succeed");
            // The success event is reported before navigation, and only for a navigable result.
            ScanResultNavigator.navigate(activity.context, issue, false);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure it reports the failed event and shows the timeout message.
        EventReporter.reportEvent(activity.context, "home_find_failed");
        Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
