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
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyboardStateChanged(h < oldh);
		}
	}
}
