/*
 * On a finger-down, hides the soft keyboard through the username field and consumes the event by
 * returning true; every other action returns false and passes on.
 */
package com.velvalin.scanissue;

import android.view.MotionEvent;
import android.view.View;

import com.velvalin.scanissue.utils.InputMethodUtils;

class LoginTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodUtils.hideKeyboard(activity.context,
					activity.etUsername);
			return true;
		} else {
			return false;
		}
	}
}
