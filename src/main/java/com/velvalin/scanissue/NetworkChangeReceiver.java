package com.velvalin.scanissue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes while the scan screen exists refresh its network hint.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final ScanActivity activity;

    NetworkChangeReceiver(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initViews();
    }
}
