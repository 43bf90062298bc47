/*
 * Receives the result of an update check for SettingActivity. Status 0 with a response opens the
 * update dialog, and status 1 hides the update marker and shows a no-update toast. Statuses 2 and
 * 3 show network and timeout toasts.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 发起更新请求 -> 回调时间
 *
 */
class UpdateResponseListener implements UmengUpdateListener {
    UpdateResponseListener(SettingActivity activity) {
        this.activity = activity;
    }
    final SettingActivity activity;

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse response) {
        // The version row is re-enabled before the switch, so it can be tapped again whatever the
        // status, unknown ones included.
        activity.versionLayout.setEnabled(true);
        switch (updateStatus) {
        case 0: // has update
            // Status 0 with a null response does nothing beyond re-enabling the row.
            if (response != null) {
                activity.showUpdateDialog(response);
            }
            break;
        case 1: // has no update
            activity.updateImage.setVisibility(View.GONE);
            Toast.makeText(activity.context, R.string.no_update, Toast.LENGTH_SHORT).show();
            break;
        // Status 2 shows the general error_net toast.
        case 2:
            Toast.makeText(activity.context, R.string.error_net, Toast.LENGTH_SHORT).show();
            break;
        case 3: // time out
            Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
