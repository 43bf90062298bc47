/*
 * Confirm button for the name dialog. It closes the dialog first, then checks the typed name; only
 * a name that passes every check is shown on the label and saved, both remotely and locally.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.UserManager;

class NameConfirmListener implements android.view.View.OnClickListener {
	final UserInfoActivity activity;
	final AlertDialog dialog;

	NameConfirmListener(UserInfoActivity userinfoactivity, AlertDialog alertdialog) {
		this.activity = userinfoactivity;
		this.dialog = alertdialog;
	}

	@Override
	public void onClick(View view) {
		EventReporter.reportEvent(activity.context, "data_nameconfirm_click");
		InputMethodUtils.hideKeyboard(activity.context, activity.nameEditText);
		// The dialog is dismissed before any check, so a rejected name shows its toast with the
		// dialog already gone.
		if (dialog != null) {
			dialog.dismiss();
		}
		String s = activity.nameEditText.getText().toString();
		// Checks run in this order: a space, then a name that is not all Chinese or is longer than
		// five characters, then emptiness. Only the first check that fails shows a toast.
		if (s.contains(" ")) {
			Toast.makeText(activity.context, "\u7528\u6237\u540d\u4e0d\u5141\u8BB8\u5305\u542B\u7A7A\u683C", 0).show();
		} else if (!DeviceIdUtils.isAllChinese(s.toString()) || s.toString().length() > 5) {
			Toast.makeText(activity.getApplication(), "\u540D\u5B57\u53EA\u80FD\u8F93\u5165\u4E2D\u6587\u4E14\u957F\u5EA6\u4E0D\u80FD\u8D85\u8FC7\u4E94\u4E2A\u5B57", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(s)) {
			activity.nameText.setText(s);
			activity.user.setName(s);
			activity.currentRequest = activity.userStore.saveUser(activity.user, true);
			UserManager.getInstance(activity.context).commitUser(activity.context, activity.user);
		}
	}
}
