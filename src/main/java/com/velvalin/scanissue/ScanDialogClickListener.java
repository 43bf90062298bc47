/*
 * Any button on the scan dialog returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes
 * the activities above an existing MainActivity, and then finishes the scan screen.
 */
package com.velvalin.scanissue;

import android.content.DialogInterface;
import android.content.Intent;

class ScanDialogClickListener implements DialogInterface.OnClickListener {

    final ScanActivity activity;

    ScanDialogClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
