/*
 * Fills the education-level popup once the levels arrive. The container and the button list are
 * rebuilt from scratch, and each button carries its GradeItem as tag for PopupClickListener. If
 * the popup was asked for earlier, the flag is cleared and the popup is opened now.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvalin.scanissue.model.GradeItem;
import com.velvalin.scanissue.request.RequestCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * The education levels (LearningActivity.loadEducations): one button each in the level popup, the
 * current one selected; opens the popup if it was asked for before the levels came.
 */
class SubjectRequestCallback extends RequestCallback {
	final LearningActivity activity;

	SubjectRequestCallback(LearningActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		activity.grades = (List<GradeItem>) result.get(0);
		// Clearing both first keeps the views and gradeButtons in step when the request runs more
		// than once.
		activity.eduContainer.removeAllViews();
		activity.gradeButtons.clear();
		for (GradeItem grade : activity.grades) {
			Button button = new Button(activity);
			button.setText(grade.getName());
			button.setTag(grade);
			button.setOnClickListener(new PopupClickListener(activity));
			// A button is selected when its value equals the stored educationalKey; for example,
			// key 2 selects the button whose value is 2.
			activity.setButtonStyle(grade.getValue() == activity.educationalKey, button);
			activity.gradeButtons.add(button);
			// Width 0 with weight 1 splits the row equally among all buttons.
			activity.eduContainer.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		if (activity.pendingGradePopup) {
			activity.pendingGradePopup = false;
			activity.rl_choose_grade(activity.chooseGradeLayout);
		}
	}
}
