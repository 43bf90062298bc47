/*
 * Starts DownloadService with the isStartDown extra. Only a true value makes the service begin its
 * queue.
 */
package com.velvalin.scanissue.download;

import android.content.Context;
import android.content.Intent;

public class DownloadStarter {
    public static void startDownloadService(Context context, boolean isStartDown) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("isStartDown", isStartDown);
        context.startService(intent);
    }
}
