/*
 * Receives the update check result and maps each flag to an action. Flag 0 opens the prompt with
 * the owner's forceUpdate and sets AppConfig.enabled, and flag 1 clears it. Flags 2 and 3 show
 * network-error and timeout toasts, and other flags are ignored.
 */
package com.velvalin.scanissue.utils;

import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.config.AppConfig;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
    final UpdateChecker owner;

    UpdateResultListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateReturned(int flag, UpdateResponse bundle) {
        switch (flag) {
            case 0: // has update
                owner.handleUpdateResponse(owner.forceUpdate, bundle);
                // AppConfig.enabled ends true only when the latest result carried flag 0.
                AppConfig.enabled = true;
                break;

            case 1: // has no update
                AppConfig.enabled = false;
                break;

            case 2:
                Toast.makeText(UpdateChecker.context, R.string.error_net, Toast.LENGTH_SHORT).show();
                break;

            case 3: // time out
                Toast.makeText(UpdateChecker.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
