/*
 * Turns the date picked in a dialog's DatePicker into the user's birthday string. The user is then
 * saved remotely and committed locally, the activity's label shows the new value and the dialog
 * closes.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserManager;

class BirthdayConfirmListener implements android.view.View.OnClickListener {
	final UserInfoActivity activity;
	final DatePicker datePicker;
	final AlertDialog dialog;

	BirthdayConfirmListener(UserInfoActivity userinfoactivity, DatePicker datepicker, AlertDialog alertdialog) {
		this.activity = userinfoactivity;
		this.datePicker = datepicker;
		this.dialog = alertdialog;
	}

	@Override
	public void onClick(View view) {
		StringBuffer stringbuffer = new StringBuffer();
		// Joins year, month and day with hyphens and no zero padding, so a single-digit month or
		// day takes one character. DatePicker counts months from zero, hence the +1.
		stringbuffer.append((new StringBuilder(String.valueOf(datePicker.getYear()))).append("-").append(datePicker.getMonth() + 1).append("-").append(datePicker.getDayOfMonth()).toString());
		activity.user.setBrithDay(stringbuffer.toString());
		// The returned request replaces whatever request the activity held in currentRequest.
		activity.currentRequest = activity.userStore.saveUser(activity.user, true);
		UserManager.getInstance(activity.context).commitUser(activity.context, activity.user);
		activity.birthdayText.setText(stringbuffer);
		EventReporter.reportEvent(activity.context, "data_birthday_click");
		dialog.dismiss();
	}
}
