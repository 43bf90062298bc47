/*
 * Confirmation dialog for an app update offered by the Umeng update agent. Confirming installs the
 * file UmengUpdateAgent has already downloaded for this response, or starts a download when it
 * finds none; cancelling does nothing.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.PromptDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

class UpdateDownloadTask extends PromptDialog {
    final SettingActivity activity;
    final UpdateResponse response;

    UpdateDownloadTask(SettingActivity activity, UpdateResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onConfirm() {
        File file = UmengUpdateAgent.downloadedFile(activity, response);
        // A null file is treated as no earlier download for this response, so startDownload
        // fetches the update instead of installing.
        if (file == null) {
            UmengUpdateAgent.startDownload(activity, response);
        } else {
            UmengUpdateAgent.startInstall(activity, file);
        }
    }

    @Override
    public void onCancel() {
    }
}
