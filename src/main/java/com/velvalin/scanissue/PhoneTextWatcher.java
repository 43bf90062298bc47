/*
 * Watches a text field on SetPhoneVerifyActivity and keeps its submit button and clear button in
 * step with whether the field holds any text.
 */
package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
	PhoneTextWatcher(SetPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	final SetPhoneVerifyActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only onTextChanged acts. Empty text disables submit, hides the clear button and colours
		// submit with bt_unable; any other text, even one character, reverses all three.
		if (TextUtils.isEmpty(s)) {
			activity.submitView.setEnabled(false);
			activity.clearCodeButton.setVisibility(View.GONE);
			activity.submitView.setTextColor(activity
					.getResources().getColor(R.color.bt_unable));
		} else {
			activity.submitView.setEnabled(true);
			activity.clearCodeButton.setVisibility(View.VISIBLE);
			activity.submitView.setTextColor(activity
					.getResources().getColor(R.color.bt_enable));
		}
	}
}
