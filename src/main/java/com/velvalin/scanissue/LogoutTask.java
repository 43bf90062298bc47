/*
 * Confirmation dialog for logging out. Confirming clears the stored user through UserManager and
 * closes SettingActivity, while cancelling does nothing.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.PromptDialog;
import com.velvalin.scanissue.utils.UserManager;

class LogoutTask extends PromptDialog {
    final SettingActivity activity;

    LogoutTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        UserManager.getInstance(activity.context).clearUser( activity.context);
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
