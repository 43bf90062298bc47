/*
 * Handles the server reply for a scan request. While the request runs, distinguishLayout and the
 * loading animation are shown, and either outcome hides them. A parsed result with scan_type 0, 1
 * or 2 is handed to ScanResultNavigator. Anything else, or an HTTP failure, shows an error toast
 * and resumes scanning through continueScan.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.ScanResultNavigator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class ScanRequestCallback extends BaseRequestCallBack {

    final ScanActivity activity;

    ScanRequestCallback(ScanActivity scanActivity, Context context) {
        super(context);
        this.activity = scanActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        activity.loadingAnimation.stop();
        activity.distinguishLayout.setVisibility(View.GONE);
        ScanResult scanResult = ScanResponseParser.parseScanResult(activity.context, response.result.toString());
        // A null result or a scan type outside 0..2, such as 3 or -1, reports scancode_scan_failed
        // and shows the no-code toast.
        if (scanResult != null && scanResult.getScan_type() >= 0 && scanResult.getScan_type() <= 2) {
            ScanResultNavigator.navigate(activity.context, scanResult, true);
            return;
        }
        EventReporter.reportEvent(activity.context, "scancode_scan_failed");
        Toast.makeText(activity, R.string.error_nocode, Toast.LENGTH_SHORT).show();
        activity.continueScan();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingAnimation.stop();
        activity.distinguishLayout.setVisibility(View.GONE);
        activity.loadingAnimation.stop();
        Toast.makeText(activity, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        activity.continueScan();
    }

    @Override
    public void onStart() {
        // The layout and animation shown here are hidden again in onResponse and onFailure.
        activity.distinguishLayout.setVisibility(View.VISIBLE);
        activity.loadingAnimation.start();
        super.onStart();
    }
}
