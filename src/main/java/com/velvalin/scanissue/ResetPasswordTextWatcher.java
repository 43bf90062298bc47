package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of either password refreshes the next button and the clear icons.
 */
class ResetPasswordTextWatcher implements TextWatcher {
	final ResetPassWordActivity activity;

	ResetPasswordTextWatcher(ResetPassWordActivity activity) {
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
