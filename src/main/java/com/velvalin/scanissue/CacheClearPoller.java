/*
 * Background loop that checks every two seconds whether SettingActivity's cachePath still exists.
 * Once the path is gone, it posts message 1 to the activity's handler and stops.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.FileUtils;

class CacheClearPoller implements Runnable {
    final SettingActivity activity;
    /**
     * Only run clears this flag, once the path is missing; nothing else in this file stops the
     * loop.
     */
    boolean running;

    CacheClearPoller(SettingActivity activity) {
        this.activity = activity;
        running = true;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The sleep comes before the check, so the earliest notice comes about two seconds
                // after start. An interrupt is printed and the loop keeps polling.
                Thread.sleep(2000);
                if (!FileUtils.fileExists(activity.cachePath)) {
                    activity.handler.sendEmptyMessage(1);
                    running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
