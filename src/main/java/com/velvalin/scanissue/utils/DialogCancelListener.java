/*
 * Click handler for a prompt dialog's cancel button. It first runs the owning PromptDialog's
 * onCancel callback, then dismisses the ContentDialog it was built with.
 */
package com.velvalin.scanissue.utils;

import android.view.View;

import com.velvalin.scanissue.widget.BaiduPlayerView.view.ContentDialog;

class DialogCancelListener implements View.OnClickListener {
	final PromptDialog promptDialog;
	final ContentDialog dialog;

	DialogCancelListener(PromptDialog promptDialog,
			ContentDialog dialog) {
		this.promptDialog = promptDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		promptDialog.onCancel();
		dialog.dismiss();
	}
}
