/*
 * Watches MainActivity's input field. Empty text disables and greys the commit button, and any
 * text enables it. A lowercase last letter schedules an upper-case rewrite of the whole field 300
 * ms later on the current thread's looper.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final MainActivity activity;

	InputTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			String text = s.toString();
			if (TextUtils.isEmpty(text)) {
				activity.commitButton.setEnabled(false);
				activity.commitButton.setTextColor(activity.getResources()
						.getColor(R.color.bt_unable));
			} else {
				activity.commitButton.setEnabled(true);
				activity.commitButton.setTextColor(activity.getResources()
						.getColor(R.color.bt_enable));

				// Only the last character is checked: typing "ab1c" ends in 'c' and triggers a
				// rewrite to "AB1C", while text ending in a digit or a capital does not.
				String lastCharString = text.substring(text.length() - 1,
						text.length());
				char lastChar = lastCharString.toCharArray()[0];
				if (lastChar >= 'a' && lastChar <= 'z') {
					// The rewrite calls back into this watcher, but the last character is then
					// upper case, so it does not schedule again.
					new Handler().postDelayed(new UppercaseRunnable(this, text), 300);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
