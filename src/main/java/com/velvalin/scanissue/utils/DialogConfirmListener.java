/*
 * Click handler for a prompt dialog's confirm button. It first runs the owning PromptDialog's
 * onConfirm callback, then dismisses the ContentDialog it was built with.
 */
package com.velvalin.scanissue.utils;

import android.view.View;

import com.velvalin.scanissue.widget.BaiduPlayerView.view.ContentDialog;

class DialogConfirmListener implements View.OnClickListener {
	final PromptDialog promptDialog;
	final ContentDialog dialog;

	DialogConfirmListener(PromptDialog promptDialog,
			ContentDialog dialog) {
		this.promptDialog = promptDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		promptDialog.onConfirm();
		dialog.dismiss();
	}
}
