package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the logo while the keyboard is up (what 1, from KeyboardVisibilityListener) so the fields
 * stay in view, and shows it again when the keyboard goes (what 2).
 */
class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.ivLogin.setVisibility(msg.what == 1 ? View.GONE : View.VISIBLE);
	}
}
