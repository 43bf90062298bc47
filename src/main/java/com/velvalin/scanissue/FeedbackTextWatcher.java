package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Brightens "提交" while there is feedback text and dims it when the text is empty.
 */
class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateSubmitColor(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
