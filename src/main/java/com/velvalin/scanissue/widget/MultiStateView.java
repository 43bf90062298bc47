/*
 * Shows or hides all children together by state: setViewState walks the children and sets each
 * one's visibility from the state it is given.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按状态切换显示的容器；内容状态显示它的子View
 */
public class MultiStateView extends FrameLayout {

	public enum ViewState {
		CONTENT
	}

	public MultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewState(ViewState state) {
		for (int i = 0; i < getChildCount(); i++) {
			// CONTENT is the only state, so any non-null state makes every child VISIBLE, and null
			// makes every child GONE.
			getChildAt(i).setVisibility(state == ViewState.CONTENT ? View.VISIBLE : View.GONE);
		}
	}
}
