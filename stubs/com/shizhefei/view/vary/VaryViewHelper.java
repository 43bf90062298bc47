// Stand-in for MVCHelper's VaryViewHelper (com.shizhefei.view.vary), written from the app's callers.
package com.shizhefei.view.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows another layout in the place of a view (same parent, index and layout params), and puts
 * the view back with restoreView.
 */
public class VaryViewHelper {

	private final View view;
	private View current;

	public VaryViewHelper(View view) {
		this.view = view;
		this.current = view;
	}

	public View inflate(int layoutId) {
		return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
	}

	public void showLayout(View layout) {
		ViewGroup parent = (ViewGroup) current.getParent();
		if (layout == current || parent == null) {
			return;
		}
		int index = parent.indexOfChild(current);
		parent.removeViewAt(index);
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		parent.addView(layout, index, view.getLayoutParams());
		current = layout;
	}

	public void restoreView() {
		showLayout(view);
	}
}
