/*
 * A PromptDialog for LoginActivity whose confirm and cancel callbacks are both empty, so neither
 * choice changes the activity.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.PromptDialog;

class LoginStateListener extends PromptDialog {
	final LoginActivity activity;

	LoginStateListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}
}
