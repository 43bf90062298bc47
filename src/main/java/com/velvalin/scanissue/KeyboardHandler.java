/*
 * Applies keyboard show and hide messages to MainActivity's layout. What 1 shows the commit
 * layout, scrolls the keyboard area down and focuses the input. What 2 hides the layout, clears
 * the input unless pendingFlag is set and moves focus to scanLayout. Both update keyboardShowing.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;

class KeyboardHandler extends Handler {
	final MainActivity activity;

	KeyboardHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			LogUtils.d("显示键盘 commitBtn.setVisibility(View.VISIBLE);");
			activity.commitLayout.setVisibility(View.VISIBLE);
			// Posting to the view lets the scroll run after the now-visible layout has been laid
			// out.
			activity.keyboardLayout.post(new ScrollToBottomRunnable(this));

			activity.keyboardShowing = true;
			break;
		case 2:
			LogUtils.d("隐藏键盘 commitBtn.setVisibility(View.GONE);");
			activity.commitLayout.setVisibility(View.GONE);
			if (!activity.pendingFlag) {
				activity.inputEdit.setText("");
			}

			activity.scanLayout.setFocusable(true);
			activity.scanLayout.setFocusableInTouchMode(true);
			activity.scanLayout.requestFocus();
			activity.scanLayout.requestFocusFromTouch();

			activity.keyboardShowing = false;
			break;
		default:
			break;
		}
	}
}
