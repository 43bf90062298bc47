/*
 * Cancel button for the name dialog. It reports a cancel event, hides the soft keyboard from the
 * name field and dismisses the dialog if there is one; any typed text stays unsaved.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.view.View;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;

class NameCancelListener implements android.view.View.OnClickListener {
	final UserInfoActivity activity;
	final AlertDialog dialog;

	NameCancelListener(UserInfoActivity userinfoactivity, AlertDialog alertdialog) {
		this.activity = userinfoactivity;
		this.dialog = alertdialog;
	}

	@Override
	public void onClick(View view) {
		EventReporter.reportEvent(activity.context, "data_namecancel_click");
		InputMethodUtils.hideKeyboard(activity.context, activity.nameEditText);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
