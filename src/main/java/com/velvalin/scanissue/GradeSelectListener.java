/*
 * Applies a grade picked from a list to the user, using the clicked position as an index into the
 * activity's gradeValues and gradeNames arrays. It then commits the user locally, saves it
 * remotely, updates the label and closes the current dialog.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserManager;

class GradeSelectListener implements android.widget.AdapterView.OnItemClickListener {
	final UserInfoActivity activity;

	GradeSelectListener(UserInfoActivity userinfoactivity) {
		this.activity = userinfoactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.user.setGradeId(activity.gradeValues[i]);
		// Position 0 stores only the first three characters of its name, so gradeNames[0] must
		// have at least three characters or substring throws. The label below still shows the full
		// name.
		if (i == 0) {
			activity.user.setGrade(activity.gradeNames[i].substring(0, 3));
		} else {
			activity.user.setGrade(activity.gradeNames[i]);
		}
		EventReporter.reportEvent(activity.context, "data_class_click");
		UserManager.getInstance(activity.context).commitUser(activity.context, activity.user);
		activity.currentRequest = activity.userStore.saveUser(activity.user, true);
		activity.classText.setText(activity.gradeNames[i]);
		activity.currentDialog.dismiss();
	}
}
