package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the username refreshes the next button and the clear icon.
 */
class ForgetTextWatcher implements TextWatcher {
	final ForgetPasswordActivity activity;

	ForgetTextWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
