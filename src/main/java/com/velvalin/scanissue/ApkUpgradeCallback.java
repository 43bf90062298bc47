/*
 * Confirmation handler for a PromptDialog. Cancelling does nothing; confirming opens the APK
 * download address through DeviceInfoUtils.openUrl, using the context of the activity held by the
 * ExplainDialogCallback it was built from.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.PromptDialog;

class ApkUpgradeCallback extends PromptDialog{
    final ExplainDialogCallback explainCallback;

    ApkUpgradeCallback(ExplainDialogCallback explainCallback){
        this.explainCallback = explainCallback;
    }
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        String url = "https://www.vendor.example/source/upgrade/apk/app-release.apk";
        DeviceInfoUtils.openUrl(explainCallback.activity.context, url);
    }
}
