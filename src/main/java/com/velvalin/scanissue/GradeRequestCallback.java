/*
 * Stores the returned subject list on LearningActivity, wraps it in a new LearningAdapter for the
 * grid and shows the content. On failure it hides the top area and shows the hint image and the
 * network error text. It also makes the loading layout visible, with the activity as its click
 * listener.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.adapter.LearningAdapter;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;

import org.apache.http.Header;

import java.util.List;

/**
 * The subjects of the chosen education level (LearningActivity.loadSubjects): fills the grid, or
 * shows the error hint whose tap reloads.
 */
class GradeRequestCallback extends RequestCallback {
	final LearningActivity activity;

	GradeRequestCallback(LearningActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		// The first result element is cast to a subject list without a type check.
		activity.subjects = (List<Subject>) result.get(0);
		activity.subjectAdapter = new LearningAdapter(activity, activity.subjects);
		activity.learningGrid.setAdapter(activity.subjectAdapter);
		activity.showContent();
	}

	@Override
	public void onFailure(WSError error) {
		super.onFailure(error);
		activity.topLayout.setVisibility(View.GONE);
		activity.hintLayout.setVisibility(View.VISIBLE);
		activity.noticeImage.setVisibility(View.VISIBLE);
		activity.noticeText.setVisibility(View.VISIBLE);
		activity.noticeText.setText(R.string.error_net);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		// The activity's onClick handles the reload tap, and it is only registered here, after a
		// failure.
		activity.loadingLayout.setOnClickListener(activity);
	}
}
