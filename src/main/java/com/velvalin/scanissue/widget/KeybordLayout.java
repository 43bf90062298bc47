package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 根据高度变化判断软键盘的显示和隐藏：变矮为显示，变高为隐藏
 */
public class KeybordLayout extends ScrollView {

	public interface OnKeyboardChangedListener {
		void onKeyboardStateChanged(boolean show);
	}

	private OnKeyboardChangedListener listener;

	public KeybordLayout(Context context) {
		super(context);
	}

	public KeybordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnKeyboardChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a change of more than a quarter of the screen is the keyboard; a smaller one, such as
		// the tab bar hiding or showing, is not.
		if (listener != null && oldh != 0 && Math.abs(h - oldh) > getRootView().getHeight() / 4) {
			listener.onKeyboardStateChanged(h < oldh);
		}
	}
}
