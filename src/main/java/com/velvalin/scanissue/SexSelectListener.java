/*
 * Applies a sex option picked from a list, storing the clicked position itself as the user's sex
 * value. The user is then committed locally and saved remotely, the label shows sexNames at that
 * position, an event is reported and the current dialog closes.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserManager;

class SexSelectListener implements android.widget.AdapterView.OnItemClickListener {
	final UserInfoActivity activity;

	SexSelectListener(UserInfoActivity userinfoactivity) {
		this.activity = userinfoactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.user.setSex(i);
		UserManager.getInstance(activity.context).commitUser(activity.context, activity.user);
		activity.currentRequest = activity.userStore.saveUser(activity.user, true);
		activity.sexText.setText(activity.sexNames[i]);
		EventReporter.reportEvent(activity.context, "data_sex_click");
		activity.currentDialog.dismiss();
	}
}
