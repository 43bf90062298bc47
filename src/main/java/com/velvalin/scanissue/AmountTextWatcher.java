/*
 * Keeps PaySessionActivity's recharge state in step with the amount field. After every edit it
 * recomputes coinCount, enables the pay button only for a nonzero amount, and clears the preset
 * coin choices that no longer match. It also rebuilds the coloured price HTML shown in numberText.
 * Only afterTextChanged does any work.
 */
package com.velvalin.scanissue;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.velvalin.scanissue.utils.DeviceInfoUtils;

class AmountTextWatcher implements TextWatcher {
    final PaySessionActivity activity;

    AmountTextWatcher(PaySessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field resets the count to zero and shows the zero price in a normal typeface.
        if (s.length() == 0) {
            activity.coinCount = 0;
            activity.coinHtml = DeviceInfoUtils.concatStrings("<font color=#ed6d50>\uffe50</font>");
            activity.payCoinButton.setClickable(false);
            activity.amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            activity.amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // parseInt throws on text that is not a plain integer or is out of int range; an input
            // of 50 gives coinCount 50.
            activity.coinCount = Integer.parseInt(activity.amountEdit.getText().toString());
            if (activity.coinCount == 0) {
                activity.payCoinButton.setClickable(false);
            } else {
                activity.payCoinButton.setClickable(true);
            }
            // A preset layout stays selected only when the count equals its amount (30, 50, 100 or
            // 300). Typing 50 deselects all but coinTwoLayout, which keeps whatever state it had.
            if (activity.coinCount != 30) {
                activity.coinOneLayout.setSelected(false);
            }
            if (activity.coinCount != 50) {
                activity.coinTwoLayout.setSelected(false);
            }
            if (activity.coinCount != 100) {
                activity.coinThreeLayout.setSelected(false);
            }
            if (activity.coinCount != 300) {
                activity.coinFourLayout.setSelected(false);
            }
            // The price text is the same prefix character as the empty case plus formatPrice of
            // the count, wrapped in the same colour tag.
            activity.coinHtml = DeviceInfoUtils.concatStrings("<font color=#ed6d50>\uffe5" + activity.formatPrice(activity.coinCount), "</font>");
        }
        activity.numberText.setText(Html.fromHtml(activity.coinHtml));
    }
}
