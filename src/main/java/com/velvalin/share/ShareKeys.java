/*
 * App ids, keys, secrets and the Sina callback address, read by SsoConfigurator and
 * SharePopupWindow when they build the QQ, QZone, WeiXin and Sina handlers.
 */
package com.velvalin.share;

public class ShareKeys {
	
	public static final String packageName = "com.velvalin.scanissue";
	public static final String sinaCallbackUrl = "http://www.sina.com";
	public static final String sinaAppKey = "YOUR_SINA_APP_KEY";
	public static final String sinaAppSecret = "YOUR_SINA_APP_SECRET";
	public static final String weixinAppId = "YOUR_WEIXIN_APP_ID";
	public static final String thirdPartyKey = "YOUR_THIRD_PARTY_KEY";
	public static final String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
	public static final String otherAppId = "YOUR_OTHER_APP_ID";
	public static final String qqAppId = "YOUR_QQ_APP_ID";
	public static final String qqAppKey = "YOUR_QQ_APP_KEY";
}
