/*
 * Watches the password field. Every text change refreshes the submit button state. After each
 * edit, the last character is removed if it is a space or StringUtils.isIllegalChar rejects it.
 */
package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvalin.scanissue.utils.StringUtils;

class PasswordTextWatcher implements TextWatcher {

    final SetEditPassWordActivity activity;

    PasswordTextWatcher(SetEditPassWordActivity setEditPassWordActivity) {
        this.activity = setEditPassWordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drop the last typed character if it is not allowed in a password
        if (s.length() > 0) {
            // Only the last character is examined: typing "ab " leaves "ab".
            int i = s.length() - 1;
            char c = s.charAt(i);
            if (StringUtils.isIllegalChar(c) || c == ' ')
                s.delete(i, i + 1);
        }
    }
}
