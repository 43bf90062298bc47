/*
 * Turns KeybordLayout keyboard changes into messages on LoginActivity's handler: what 1 when the
 * keyboard shows, what 2 when it hides.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.KeybordLayout;

class KeyboardVisibilityListener implements KeybordLayout.OnKeyboardChangedListener {
	final LoginActivity activity;

	KeyboardVisibilityListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean show) {
		if (show) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
