package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the name being typed within the five characters a name may have (see NameConfirmListener).
 */
class NameTextWatcher implements TextWatcher {
	final UserInfoActivity activity;

	NameTextWatcher(UserInfoActivity activity) {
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
		// Deleting here runs this watcher again with the shortened text.
		if (s.length() > 5) {
			s.delete(5, s.length());
		}
	}
}
