/*
 * A click listener that only dismisses its AlertDialog; onClick never touches the activity it
 * holds.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	final UserInfoActivity activity;
	final AlertDialog dialog;

	DialogDismissListener(UserInfoActivity userinfoactivity, AlertDialog alertdialog) {
		this.activity = userinfoactivity;
		this.dialog = alertdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
