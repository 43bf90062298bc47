/*
 * Watches the phone field of SetPhoneActivity. After each text change, one emptiness test shows or
 * hides the clear button and enables and recolours the next label.
 */
package com.velvalin.scanissue;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the clear icon and the "next" text in step with whether a phone number is typed.
 */
class PhoneNumberWatcher implements TextWatcher {
	final SetPhoneActivity activity;

	PhoneNumberWatcher(SetPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty treats null and zero length alike, so deleting the last digit hides
		// the clear button and disables the label again.
		boolean typed = !TextUtils.isEmpty(s);
		activity.clearPhoneButton.setVisibility(typed ? View.VISIBLE : View.GONE);
		activity.phoneLabel.setEnabled(typed);
		activity.phoneLabel.setTextColor(activity.getResources().getColor(typed ? R.color.bt_enable : R.color.bt_unable));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
