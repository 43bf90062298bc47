/*
 * When a SmoothImageView transform animation ends, this listener resets the view's state to 0 if
 * the end state is 1. It then reports the end state to the view's transform listener.
 */
package com.velvalin.scanissue.widget;

import android.animation.Animator;

class TransformEndListener implements Animator.AnimatorListener {
	final SmoothImageView view;
	final int endState;

	TransformEndListener(SmoothImageView view, int endState) {
		this.view = view;
		this.endState = endState;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// set state
		if (endState == 1) {
			view.mState = 0;
		}
		// The callback is optional and runs after the reset.
		if (view.mTransformListener != null) {
			view.mTransformListener.onStatusChanged(endState);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
