/*
 * Confirmation dialog for deleting one transaction record. Confirming shows the activity's loading
 * dialog, reports "wallet_delete_click" through EventReporter and starts the delete request, whose
 * reply goes to the activity's requestCallback.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.PromptDialog;

/*
 * 删除交易记录事件
 *  交易记录 ->  popUp
 */
class DeleteRecordTask extends PromptDialog {
    DeleteRecordTask(TransactionRecordActivity activity, TransactionRecord transactionRecord) {
        this.activity = activity;
        this.transactionRecord = transactionRecord;
    }

    final TransactionRecordActivity activity;

    final TransactionRecord transactionRecord;

    /**
     * Cancelling sends no request and changes no activity state.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.showLoadingDialog();
        EventReporter.reportEvent( activity.context, "wallet_delete_click");
        // The record id is turned into a string by concatenation, and the returned request is kept
        // in the activity's currentRequest.
        activity.currentRequest = ApiRequestFactory.createDeleteRechargeRecordRequest( activity.context, "" + transactionRecord.getId(), activity.requestCallback);
    }
}
