package com.velvalin.scanissue.widget.customScrollView.helper;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.widget.customScrollView.NotifyingScrollView;

/**
 * Builds the scroll listener that moves a bottom bar out of sight while the content scrolls down and
 * back while it scrolls up.
 */
public class ScrollListenerBuilder {

	private View targetView;

	public ScrollListenerBuilder(Context context) {
	}

	public ScrollListenerBuilder setTargetView(View targetView) {
		this.targetView = targetView;
		return this;
	}

	public NotifyingScrollView.OnScrollChangedListener build() {
		final View target = targetView;
		return (who, l, t, oldl, oldt) -> target.setTranslationY(
				Math.max(0, Math.min(target.getHeight(), target.getTranslationY() + t - oldt)));
	}
}
