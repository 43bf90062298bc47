/*
 * A ScrollView that forwards each scroll offset change to one optional listener and logs every
 * touch it intercepts or handles. Both touch overrides return the ScrollView result, so scrolling
 * behaves as usual.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lidroid.xutils.util.LogUtils;

public class ScrollListenerScrollView extends ScrollView {

	private OnScrollChangedListener mListener;

	public ScrollListenerScrollView(Context context) {
		super(context);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		this.mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class runs first, so the view's scroll state is updated before the listener
		// sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogUtils.e("ScrollListenerScrollView onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtils.e("ScrollListenerScrollView onTouchEvent");
		return super.onTouchEvent(ev);
	}

	/**
	 * Receives the new left and top scroll offsets, then the previous ones, along with the view
	 * that scrolled.
	 */
	public interface OnScrollChangedListener {
		public void onScrolled(ScrollListenerScrollView view, int l, int t, int oldl, int oldt);
	}

}
