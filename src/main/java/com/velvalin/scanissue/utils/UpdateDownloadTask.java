/*
 * Update prompt dialog whose two choices act on an UmengUpdateAgent response. Confirming installs
 * the APK if it was already downloaded and otherwise starts the download. When finishAfterUpdate
 * is set, both confirming and cancelling finish the owner's activity.
 */
package com.velvalin.scanissue.utils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

class UpdateDownloadTask extends PromptDialog {
    final UpdateChecker owner;
    final UpdateResponse response;
    final boolean finishAfterUpdate;

    UpdateDownloadTask(UpdateChecker owner, UpdateResponse response, boolean finish) {
        this.owner = owner;
        this.response = response;
        this.finishAfterUpdate = finish;
    }

    @Override
    public void onConfirm() {
        File apkFile = UmengUpdateAgent.downloadedFile(UpdateChecker.context, response);
        if (apkFile == null) {
            UmengUpdateAgent.startDownload(UpdateChecker.context, response);
        } else {
            UmengUpdateAgent.startInstall(UpdateChecker.context, apkFile);
        }
        if (finishAfterUpdate) {
            owner.activity.finish();
        }
    }

    @Override
    public void onCancel() {
        if (finishAfterUpdate) {
            owner.activity.finish();
        }
    }
}
