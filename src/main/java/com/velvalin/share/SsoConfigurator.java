/*
 * Registers single sign-on handlers with the social SDK for QQ, QZone, WeiXin, WeiXin circle and
 * Sina, skipping each platform that OauthHelper already reports as authenticated. The constructor
 * runs configure() at once, so creating an instance is enough.
 */
package com.velvalin.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SsoConfigurator {
	private Activity activity;
	private final UMSocialService socialService;

	public SsoConfigurator(Activity activity, UMSocialService socialService) {
		this.activity = activity;
		this.socialService = socialService;
		configure();
	}

	public void configure() {
		addQqHandlers();

		addWeixinHandlers();
		configureSina();
	}

	private void addQqHandlers() {
		UMQQSsoHandler qqHandler;
		if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QQ)) {
			qqHandler = new UMQQSsoHandler(activity, ShareKeys.qqAppId, ShareKeys.qqAppKey);
			qqHandler.addToSocialSDK();
		}

		if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QZONE)) {
			// QZone uses the same QQ app id and key as QQ.
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, ShareKeys.qqAppId, ShareKeys.qqAppKey);
			qZoneSsoHandler.addToSocialSDK();
		}
	}

	private void addWeixinHandlers() {
		UMWXHandler weixinfriendHandler;
		if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN)) {
			weixinfriendHandler = new UMWXHandler(activity, ShareKeys.weixinAppId, ShareKeys.weixinAppSecret);
			weixinfriendHandler.addToSocialSDK();
		}

		if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
			// Uses the same WeiXin app credentials as the friend handler; setToCircle(true) makes
			// this one serve WEIXIN_CIRCLE shares.
			UMWXHandler weixinCircleHandler = new UMWXHandler(activity, ShareKeys.weixinAppId, ShareKeys.weixinAppSecret);
			weixinCircleHandler.setToCircle(true);
			weixinCircleHandler.addToSocialSDK();
		}
	}

	public void configureSina() {
		if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
			// The Sina handler is set on the service config rather than added to the SDK like the
			// others.
			socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		}
		// The callback URL is set on every call, even when Sina is already authorized.
		socialService.getConfig().setSinaCallbackUrl(ShareKeys.sinaCallbackUrl);
	}
}
