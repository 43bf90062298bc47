package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the phone or password refreshes the register button and the clear icons.
 */
class RegistTextWatcher implements TextWatcher {
	final RegistActivity activity;

	RegistTextWatcher(RegistActivity activity) {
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
