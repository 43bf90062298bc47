/*
 * Prompt shown from the knowledge point screen. Confirm logs the accept event and opens
 * Constants.DAILYUP_DOWNLOAD_URL through DeviceInfoUtils; cancel logs only the decline event.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.config.Constants;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.PromptDialog;

/**
 * 提示下载或升级老师客户端：确认后打开下载地址
 */
class TeacherAppDialog extends PromptDialog {
	final KnowledgePointActivity activity;

	TeacherAppDialog(KnowledgePointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Analytics.onEvent(activity, "explain_woyaoxuebutton_click");
		DeviceInfoUtils.openUrl(activity, Constants.DAILYUP_DOWNLOAD_URL);
	}

	@Override
	public void onCancel() {
		// Cancel leaves the screen unchanged apart from the event.
		Analytics.onEvent(activity, "explain_buxiangxuebutton_click");
	}
}
