/*
 * Scrolls MainActivity's keyboard area to the bottom and gives the input field focus;
 * KeyboardHandler posts it when the keyboard appears.
 */
package com.velvalin.scanissue;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final KeyboardHandler handler;

	ScrollToBottomRunnable(KeyboardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.keyboardLayout.fullScroll(ScrollView.FOCUS_DOWN);
		handler.activity.inputEdit.setFocusable(true);
		handler.activity.inputEdit.setFocusableInTouchMode(true);
		handler.activity.inputEdit.requestFocus();
	}
}
