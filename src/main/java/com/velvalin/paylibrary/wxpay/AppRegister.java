/*
 * Registers the app with the WeChat SDK under PayConfig's app id each time its broadcast arrives.
 */
package com.velvalin.paylibrary.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalin.paylibrary.PayConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(PayConfig.getAppId());
	}

}
