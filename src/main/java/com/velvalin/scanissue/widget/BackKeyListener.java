/*
 * Key listener for LoadingDialog that dismisses it when the back key goes down, then returns false
 * so the dialog's own key handling still runs.
 */
package com.velvalin.scanissue.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final LoadingDialog dialog;

	BackKeyListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				dialog.dismiss();
			}
		}
		return false;
	}
}
