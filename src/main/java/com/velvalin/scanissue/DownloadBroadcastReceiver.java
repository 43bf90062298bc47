/*
 * Passes each received broadcast's action, and the whole intent, to
 * ExerciseVideoActivity.handleDownloadBroadcast, which decides what to do with it.
 */
package com.velvalin.scanissue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Download state broadcasts for the explanation page.
 */
class DownloadBroadcastReceiver extends BroadcastReceiver {

    final ExerciseVideoActivity activity;

    DownloadBroadcastReceiver(ExerciseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is passed on its own and also inside the intent.
        activity.handleDownloadBroadcast(intent.getAction(), intent);
    }
}
