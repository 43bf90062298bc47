/*
 * Prompt actions for the record detail screen: confirming calls the activity's startPay, and
 * cancelling does nothing.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.PromptDialog;

/**
 * 支付dialog
 */
class RecordDetailDialogListener extends PromptDialog {

    final BuyRecordDetailActivity activity;

    RecordDetailDialogListener(BuyRecordDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.startPay();
    }
}
