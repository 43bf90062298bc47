/*
 * Handler callback on SettingActivity's handler. It reacts to message 1, which CacheClearPoller
 * posts once the cache path no longer exists, and ignores every other message.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ClearCacheCallback implements Handler.Callback {
    ClearCacheCallback(SettingActivity activity) {
        this.activity = activity;
    }

    final SettingActivity activity;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Message 1 stops the spinner, hides it, re-enables the clear row and shows the new cache
        // size.
        case 1:
            Toast.makeText(activity.context, "清除成功", Toast.LENGTH_SHORT).show();
            activity.clearCacheImage.clearAnimation();
            activity.clearCacheImage.setVisibility(View.GONE);
            activity.clearCacheLayout.setEnabled(true);
            activity.refreshCacheSize();
            break;
        default:
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, for
        // message 1 and for any other message.
        return false;
    }
}
