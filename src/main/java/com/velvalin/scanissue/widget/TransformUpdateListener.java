/*
 * Per-frame listener that copies the animator's named values into a SmoothImageView's transform
 * rectangle, scale and background alpha, then redraws.
 */
package com.velvalin.scanissue.widget;

import android.animation.ValueAnimator;
import android.app.Activity;

class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SmoothImageView view;

	TransformUpdateListener(SmoothImageView view) {
		this.view = view;
	}

	@Override
	public synchronized void onAnimationUpdate(ValueAnimator animation) {
		// Every name must be an animated property of the animator, holding a Float, with alpha
		// holding an Integer, or these casts fail.
		view.mTransfrom.scale = (Float) animation.getAnimatedValue("scale");
		view.mTransfrom.rect.left = (Float) animation.getAnimatedValue("left");
		view.mTransfrom.rect.top = (Float) animation.getAnimatedValue("top");
		view.mTransfrom.rect.width = (Float) animation.getAnimatedValue("width");
		view.mTransfrom.rect.height = (Float) animation.getAnimatedValue("height");
		view.mBgAlpha = (Integer) animation.getAnimatedValue("alpha");
		// The view is redrawn, then the whole decor view of its window, which requires the view's
		// context to be an Activity.
		view.invalidate();
		((Activity) view.getContext()).getWindow().getDecorView().invalidate();
	}
}
