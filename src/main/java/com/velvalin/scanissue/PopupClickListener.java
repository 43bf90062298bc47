package com.velvalin.scanissue;

import android.view.View;
import android.widget.Button;

import com.velvalin.scanissue.model.GradeItem;

/**
 * A level button (tagged with its GradeItem) chooses and stores that level; a tap elsewhere on the
 * popup closes it.
 */
class PopupClickListener implements View.OnClickListener {
	final LearningActivity activity;

	PopupClickListener(LearningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof GradeItem) {
			GradeItem grade = (GradeItem) v.getTag();
			activity.educationalKey = grade.getValue();
			activity.educationalName = grade.getName();
			activity.prefsEditor.putInt("educational_key", grade.getValue())
					.putString("educational_name", grade.getName()).commit();
			activity.styleButtons(activity.gradeButtons);
			activity.setButtonStyle(true, (Button) v);
			activity.onEducationChanged(grade.getValue(), grade.getName());
		}
		activity.gradePopup.dismiss();
	}
}
