/*
 * Finds where a MyScrollView comes to rest by comparing its scrollY between checks, sharing
 * lastScrollY and onScrollListener with that view.
 */
package com.velvalin.scanissue.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 抬手后每20ms检查一次滚动位置，直到停止滚动，再把最终位置告诉监听器
 */
class ScrollHandler extends Handler {
	final MyScrollView scrollView;

	ScrollHandler(MyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = scrollView.getScrollY();
		// A position that has moved since the last check is stored and checked again; the listener
		// hears only once two checks match.
		if (scrollView.lastScrollY != scrollY) {
			scrollView.lastScrollY = scrollY;
			sendMessageDelayed(obtainMessage(), 20);
			return;
		}
		if (scrollView.onScrollListener != null) {
			scrollView.onScrollListener.onScrollPositionChanged(scrollY);
		}
	}
}
