package com.velvalin.scanissue;

import android.widget.PopupWindow;

/**
 * Turns the level arrow back down when the popup closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final LearningActivity activity;

	PopupDismissListener(LearningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.gradeArrow.setImageResource(R.mipmap.grade_arrow_down);
	}
}
