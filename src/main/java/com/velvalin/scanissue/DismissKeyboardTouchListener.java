/*
 * On a finger-down while MainActivity's keyboard shows, hides the input and returns false so the
 * touch still reaches other handlers; every other event returns true and is consumed.
 */
package com.velvalin.scanissue;

import android.view.MotionEvent;
import android.view.View;

class DismissKeyboardTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	DismissKeyboardTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.keyboardShowing) {
			activity.hideInput();
			return false;
		} else {
			return true;
		}
	}
}
