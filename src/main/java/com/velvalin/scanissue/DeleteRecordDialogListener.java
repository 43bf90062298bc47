/*
 * Prompt actions for the delete dialog; cancelling does nothing. Confirming reports an event and
 * builds a delete request for the record given at construction, using the activity's
 * deleteCallback. That request is kept as currentRequest, and the loading dialog is shown.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.PromptDialog;

/**
 * 长按列表项时弹出对话框的确定和取消的事件响应
 */
class DeleteRecordDialogListener extends PromptDialog {
	
	final BuyRecordActivity activity;
	private final BuyRecord record;
	
	DeleteRecordDialogListener(BuyRecordActivity activity, BuyRecord record) {
		super();
		this.activity = activity;
		this.record = record;
	}

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() { //点击确认的时候发送删除请求
        EventReporter.reportEvent(activity.context, "order_delete");
        // The deleteCallback later hides the loading dialog shown on the next line, on both its
        // success and failure paths.
        activity.currentRequest = ApiRequestFactory.createDeletePurchaseRecordRequest(activity.context, "" + record.getId(), activity.deleteCallback);
        activity.showLoadingDialog();
    }

}
