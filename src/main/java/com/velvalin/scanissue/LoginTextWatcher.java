package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the username or password refreshes the login button and the clear icons.
 */
class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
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
