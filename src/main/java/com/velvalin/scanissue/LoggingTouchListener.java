/*
 * Logs every touch action. On a finger-down while MainActivity's keyboard shows, it hides the
 * input and returns true to consume the event; all other events return false and pass on.
 */
package com.velvalin.scanissue;

import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;

class LoggingTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	LoggingTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtils.d("setOnTouchListener event =" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.keyboardShowing) {
			activity.hideInput();
			return true;
		} else {
			return false;
		}
	}
}
