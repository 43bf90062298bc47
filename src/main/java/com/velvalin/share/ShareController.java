/*
 * Collects share settings and, on share(), registers the login handlers, builds one content object
 * per platform from the same title, text, link and image, and opens a centered popup of platform
 * buttons over a dimmed window. The setters must run before share(), because the contents are
 * built from the fields at that moment. socialService has no default and must be set first. The
 * popup's dismiss listener undoes the dimming applied here.
 */
package com.velvalin.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.umeng.socialize.controller.UMSocialService;
import com.velvalin.scanissue.R;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareController {
	private String title;
	private String targetUrl;
	private UMImage image;
	private String shareContent;
	Activity activity;
	private UMSocialService socialService;
	/**
	 * Total horizontal space left around the popup, in pixels. It is static, so a change applies
	 * to every controller.
	 */
	private static int widthMargin = 172;
	private static float dimAlpha = 0.5f;

	/**
	 * The context must be an Activity or the cast fails. The image defaults to the launcher icon.
	 */
	public ShareController(Context activity) {
		this.activity = (Activity) activity;
		this.image = new UMImage(this.activity, R.mipmap.ic_launcher);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String url) {
		this.image = new UMImage(activity, url);
	}

	public void setImageResource(int resourceId) {
		// Zero is not a valid resource id, so it falls back to the launcher icon.
		if (resourceId == 0) {
			resourceId = R.mipmap.ic_launcher;
		}
		this.image = new UMImage(activity, resourceId);
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void setSocialService(UMSocialService service) {
		this.socialService = service;
	}

	public void setWidthMargin(int margin) {
		// The argument is the margin on each side: setWidthMargin(40) stores 80, so on a 1080 px
		// wide screen the popup is 1000 px wide.
		widthMargin = margin * 2;
	}

	public void setDimAlpha(float alpha) {
		dimAlpha = alpha;
	}

	public void share() {
		// The constructor registers the platform handlers itself, and the instance is not kept.
		new SsoConfigurator( activity, socialService );
		configureShareContents( targetUrl, shareContent, title);

		socialService.setShareContent( shareContent);
		image.setTargetUrl( targetUrl);
		socialService.setShareMedia( image);
		socialService.getConfig().closeToast();
		openPopup();
	}

	private void openPopup() {
		showPopup();
	}

	public void showPopup() {
		SharePopupWindow popup = new SharePopupWindow( activity, socialService);

		popup.setWidth( getScreenWidth( activity) - widthMargin);

		popup.showAtLocation( activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		// Always switched off here, so the popup checks for the QQ client before QQ and QZone
		// shares.
		popup.setSkipClientCheck( false);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window while the popup is open; ShareDismissListener sets it
		// back to 1.0.
		lp.alpha = dimAlpha;
		activity.getWindow().setAttributes( lp);

		popup.setOnDismissListener( new ShareDismissListener( this));
	}

	private void configureShareContents(String url, String subTitle, String title) {
		image.setTargetUrl( url);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent( subTitle);
		weixinContent.setTitle( title);
		weixinContent.setTargetUrl( url);
		weixinContent.setShareMedia( image);
		socialService.setShareMedia( weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent( subTitle);
		circleMedia.setTitle( title);
		circleMedia.setTargetUrl( url);
		circleMedia.setShareMedia( image);
		socialService.setShareMedia( circleMedia);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle( title);
		qqShareContent.setShareContent( subTitle);
		qqShareContent.setTargetUrl( url);
		qqShareContent.setShareMedia(image);
		socialService.setShareMedia( qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent( subTitle);
		qzone.setTargetUrl( url);
		qzone.setTitle( title);
		qzone.setShareMedia( image);
		socialService.setShareMedia( qzone);

		// Sina gets a single text joined without separators: topic, text, link, then suffix. For
		// example, text "abc" and link "u" give topic + "abcu" + suffix.
		StringBuffer weiboShareText = new StringBuffer();
		weiboShareText.append( ShareText.weiboTopicText).append(subTitle).append(url).append( ShareText.sourceSuffixText);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent( weiboShareText.toString());
		sinaContent.setShareImage( image);
		sinaContent.setTitle( title);
		sinaContent.setTargetUrl(url);
		socialService.getConfig().setDefaultShareLocation(false);
		socialService.setShareMedia( sinaContent);
	}

	@SuppressLint("NewApi")
	private int getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = 0;

		// Display.getSize exists from API 13 on; older versions use the deprecated getWidth.
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			display.getSize( size);
			width = size.x;
		} else {
			width = display.getWidth();
		}

		return width;
	}
}
