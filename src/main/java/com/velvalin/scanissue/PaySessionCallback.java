/*
 * The prompt that BuyCallback shows when a purchase needs recharging. Confirming opens
 * PaySessionActivity from the buy activity; cancelling does nothing.
 */
package com.velvalin.scanissue;

import android.content.Intent;

import com.velvalin.scanissue.utils.PromptDialog;

class PaySessionCallback extends PromptDialog {
	final BuyCallback buyCallback;

	PaySessionCallback(BuyCallback buycallback) {
		super();
		this.buyCallback = buycallback;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(buyCallback.activity.context, PaySessionActivity.class);
		buyCallback.activity.startActivity(intent);
	}
}
