/*
 * Exposes the app's payment result layout id under a payment-side name.
 */
package com.velvalin.paylibrary;

import com.velvalin.scanissue.R;

/**
 * 支付模块用到的资源
 */
public final class PayResources {

	public static final class layout {
		public static final int pay_result_layout = R.layout.pay_result_layout;
	}
}
