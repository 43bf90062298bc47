/*
 * Ends the answer loading state in ExerciseVideoActivity. Both answer web views are shown, the
 * loading layout is hidden and its animation stopped, and the answer content is then loaded into
 * the two views.
 */
package com.velvalin.scanissue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class ShowViewsRunnable implements Runnable {
	final ExerciseVideoActivity activity;
	final AnimationDrawable drawable;

	ShowViewsRunnable(ExerciseVideoActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		activity.answerWebView.setVisibility(View.VISIBLE);
		activity.answerDetailWebView.setVisibility(View.VISIBLE);
		activity.loadingLayout.setVisibility(View.GONE);
		drawable.stop();

		activity.loadAnswerContent(activity.answerWebView, activity.answerDetailWebView);
	}
}
