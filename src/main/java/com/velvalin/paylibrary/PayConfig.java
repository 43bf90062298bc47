/*
 * Gives the payment code the app id from the shared keys and one shared result callback. The
 * callback posts a FlagHolder on the default EventBus, true on success and false on failure or
 * cancel.
 */
package com.velvalin.paylibrary;

import com.velvalin.scanissue.state.FlagHolder;
import com.velvalin.share.ShareKeys;

import de.greenrobot.event.EventBus;

/**
 * 微信支付配置：应用在微信的appId，以及把支付结果以FlagHolder发给等待结果的页面的回调
 * (BuyActivity、PaySessionActivity、TransactionRecordDetailActivity、BuyRecordDetailActivity)。
 * 失败和取消都是未支付。
 */
public class PayConfig {

	/**
	 * One instance for the whole process; every call to getPayCallback returns this same object.
	 */
	private static final PayCallback payCallback = new PayCallback() {
		@Override
		public void onSuccess() {
			EventBus.getDefault().post(new FlagHolder(true));
		}

		@Override
		public void onFailure() {
			EventBus.getDefault().post(new FlagHolder(false));
		}

		@Override
		public void onCancel() {
			EventBus.getDefault().post(new FlagHolder(false));
		}
	};

	public static String getAppId() {
		return ShareKeys.weixinAppId;
	}

	public static PayCallback getPayCallback() {
		return payCallback;
	}
}
