/*
 * Handles the answers to an explanation prompt on an ExerciseVideoActivity. Each button reports
 * its own analytics event. Confirming on Wi-Fi opens the APK download at once; off Wi-Fi it first
 * shows a mobile-data warning, and that warning's ApkUpgradeCallback opens the same download when
 * confirmed.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PromptDialog;

class ExplainDialogCallback extends PromptDialog {
    final ExerciseVideoActivity activity;

    ExplainDialogCallback(ExerciseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        EventReporter.reportEvent(activity.context, "explain_buxiangxuebutton_click");
    }

    @Override
    public void onConfirm() {
        EventReporter.reportEvent(activity.context, "explain_woyaoxuebutton_click");
        if (!NetworkUtils.isWifiConnected(activity.context)) {
            new ApkUpgradeCallback(this).showMobileDataWarning(activity);
        } else {
            String url = "https://www.vendor.example/source/upgrade/apk/app-release.apk";
            DeviceInfoUtils.openUrl(activity.context, url);
        }
    }
}
