/*
 * Prompt actions for the buy screen: confirming starts PaySessionActivity with no extras, and
 * cancelling does nothing.
 */
package com.velvalin.scanissue;

import android.content.Intent;

import com.velvalin.scanissue.utils.PromptDialog;

/**
 * dialog确认后跳转到PaySessionActivity
 */
class PayDialogListener extends PromptDialog {

    final BuyActivity activity;

    PayDialogListener(BuyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(activity.context, PaySessionActivity.class);
        // The buy screen is not finished here, so it stays below the new screen.
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
