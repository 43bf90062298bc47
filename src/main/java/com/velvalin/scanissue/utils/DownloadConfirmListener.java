/*
 * Button handlers for the plugin download prompt. Each button reports a usage event, and
 * confirming also starts CPU detection, which leads on to the download when one is needed.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

final class DownloadConfirmListener extends PromptDialog {
    
	final Context context;
	
	DownloadConfirmListener(Context context) {
		this.context = context;
	}
    @Override
    public void onConfirm() {
        EventReporter.reportEvent(context, "vedioplug_downloadconfirm_click");
        PlayerPluginManager.detectCpuType(context);
    }
    
    @Override
    public void onCancel() {
        EventReporter.reportEvent(context, "vedioplug_downloadcancel_click");
    }
}
