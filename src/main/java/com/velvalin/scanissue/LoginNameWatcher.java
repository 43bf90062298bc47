package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the code refreshes the next button and the clear icon.
 */
class LoginNameWatcher implements TextWatcher {
	final VerificationActivity activity;

	LoginNameWatcher(VerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateNextButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
