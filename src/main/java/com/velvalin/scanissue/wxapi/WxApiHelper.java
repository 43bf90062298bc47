/*
 * Starts a WeChat payment through the WeChat SDK with the app id from PayConfig. Each call creates
 * its own API object, and a missing WeChat app stops the request with a toast.
 */
package com.velvalin.scanissue.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.paylibrary.PayConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lidroid.xutils.util.LogUtils;

/**
 * 调起微信支付。微信的支付结果由WXPayEntryActivity收到，再以FlagHolder发给等待结果的页面
 */
public class WxApiHelper {

	public static boolean isWxAppInstalled(Context context) {
		return WXAPIFactory.createWXAPI(context, PayConfig.getAppId()).isWXAppInstalled();
	}

	/**
	 * Gives the same result as isWxAppInstalled.
	 */
	public static boolean isWxInstalled(Context context) {
		return isWxAppInstalled(context);
	}

	/**
	 * @param prepayId 服务器下单得到的预支付id
	 * @param flag     调用处都传1
	 * @param nonceStr 下单返回的随机串
	 */
	public static void sendPayRequest(Context context, String prepayId, int flag, String nonceStr) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.getAppId());
		// The app is registered with its id before the request is sent.
		api.registerApp(PayConfig.getAppId());
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId = PayConfig.getAppId();
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.packageValue = "Sign=WXPay";
		// The time stamp is whole seconds since the epoch, as text.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Logs the boolean sendReq returns, whether the request was handed to WeChat.
		LogUtils.d("wx pay sendReq = " + api.sendReq(req));
	}

	/**
	 * Passes all its arguments unchanged to sendPayRequest.
	 */
	public static void pay(Context context, String prepayId, int flag, String nonceStr) {
		sendPayRequest(context, prepayId, flag, nonceStr);
	}
}
