/*
 * Reports the tapped subject to the activity, then opens LearningDetailActivity with the subject's
 * name and code, the activity's education key and the current time.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.Subject;

/**
 * Starts practice of the tapped subject at the chosen level, with the extras
 * LearningTranscriptActivity.startLearningDetail sends.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final LearningActivity activity;

	GridItemClickListener(LearningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Subject subject = activity.subjects.get(position);
		activity.onSubjectClick(subject);
		Intent intent = new Intent(activity, LearningDetailActivity.class);
		intent.putExtra("subjectName", subject.getSubjectName());
		intent.putExtra("subject", subject.getSubject());
		intent.putExtra("educational", activity.educationalKey);
		// enterUITime is sent as a string of epoch milliseconds, not as a long extra.
		intent.putExtra("enterUITime", String.valueOf(System.currentTimeMillis()));
		activity.startActivity(intent);
	}
}
