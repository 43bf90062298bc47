/*
 * Undoes the dimming applied by ShareController.showPopup by resetting the activity window's alpha
 * to fully opaque when the popup closes.
 */
package com.velvalin.share;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {
	final ShareController controller;

	ShareDismissListener(ShareController controller) {
		this.controller = controller;
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp = controller.activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		controller.activity.getWindow().setAttributes( lp);
	}
}
