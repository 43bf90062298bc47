package com.velvalin.scanissue.widget.customScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to one listener while its effect is on.
 */
public class NotifyingScrollView extends ScrollView {

	private OnScrollChangedListener onScrollChangedListener;
	private boolean effective = true;

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	/** Off: scrolling no longer reaches the listener. */
	public void setEffective(boolean effective) {
		this.effective = effective;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (effective && onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}
}
