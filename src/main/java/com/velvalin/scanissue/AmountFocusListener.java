/*
 * Reacts to the amount field of PaySessionActivity gaining focus; losing focus does nothing.
 */
package com.velvalin.scanissue;

import android.view.View;

import com.velvalin.scanissue.utils.EventReporter;

class AmountFocusListener implements View.OnFocusChangeListener {
    final PaySessionActivity activity;

    AmountFocusListener(PaySessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Puts the caret after the last character, so new digits go at the end of the amount.
            activity.amountEdit.setSelection(activity.amountEdit.length());
            EventReporter.reportEvent(activity.context, "recharge_input_click");
        }
    }
}
