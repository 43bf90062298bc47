/*
 * Handles the scan screen's return button. It reports scancode_return_click, returns to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP so that activities above an existing instance close,
 * and finishes the scan screen.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;

import com.velvalin.scanissue.utils.EventReporter;

class ScanReturnClickListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanReturnClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEvent(activity.context, "scancode_return_click");
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
