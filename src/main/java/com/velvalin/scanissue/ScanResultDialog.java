/*
 * Confirmation dialog for deleting a scan record. Confirm deletes, through xUtils DbUtils, each
 * stored ScanResult row whose qrCode matches, then refreshes the list; cancel does nothing.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.PromptDialog;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 删除一条搜题记录（同一编码的记录一起删除），再刷新列表
 */
class ScanResultDialog extends PromptDialog {
	final ScanRecordActivity activity;
	final ScanResult result;

	ScanResultDialog(ScanRecordActivity activity, ScanResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onConfirm() {
		try {
			LibraryFactory.createDbUtils(activity).delete(ScanResult.class,
					WhereBuilder.b("qrCode", "=", result.getQrCode()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		activity.listController.refresh();
	}

	@Override
	public void onCancel() {
	}
}
