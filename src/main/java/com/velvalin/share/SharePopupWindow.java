/*
 * A focusable popup with five platform buttons. A click checks the activity and the network,
 * verifies that the needed client app is installed, starts the share through the shared social
 * service and then closes the popup. Each share also requests platform info, which
 * PlatformDataListener only logs. skipClientCheck decides whether QQ and QZone need the QQ client,
 * and ShareController turns it off after showing the popup.
 */
package com.velvalin.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.velvalin.scanissue.R;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	Activity activity;
	final UMSocialService socialService;
	// When true, QQ and QZone sharing does not require the QQ client to be installed
	private boolean skipClientCheck = true;

	private static final int REQUEST_CODE = 40000;

	private UMQQSsoHandler qqHandler;
	private UMWXHandler weixinHandler;

	public SharePopupWindow(Activity activity, UMSocialService socialService) {
		super( activity);
		this.socialService = socialService;
		this.activity = activity;

		initView(activity );
	}

	private void initView(Context context) {
		// Each of the five buttons routes to onClick, which tells them apart by view id.
		View view = LayoutInflater.from( context).inflate( R.layout.dialog_share_teacher, null);
		view.findViewById( R.id.share_text1).setOnClickListener( this);
		view.findViewById( R.id.share_text2).setOnClickListener( this);
		view.findViewById( R.id.share_text3).setOnClickListener( this);
		view.findViewById( R.id.share_text4).setOnClickListener( this);

		view.findViewById( R.id.share_text5).setOnClickListener( this);
		setContentView( view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable( true);
		// A non-null background lets the focusable popup close on outside touches and on the back
		// key on older platform versions.
		setBackgroundDrawable( new BitmapDrawable());
		setTouchable( true);

	}

	public void setSkipClientCheck(boolean skip) {
		skipClientCheck = skip;
	}

	public void onClick(View view) {
		// Without an activity no toast or share can run, so the popup just closes.
		if (activity == null) {
			dismiss();
			return;
		}

		if (!isNetworkAvailable( activity)) {
			Toast.makeText( activity, R.string.error_net, 0).show();
			dismiss();
			return;
		}

		int id = view.getId();
		// The handlers are rebuilt on each click, only to ask whether the client app is installed.
		weixinHandler = new UMWXHandler( activity, ShareKeys.weixinAppId, ShareKeys.weixinAppSecret);
		qqHandler = new UMQQSsoHandler( activity, ShareKeys.qqAppId, ShareKeys.qqAppKey);

		// WeiXin and WeiXin circle always need the client. QQ and QZone need it only when
		// skipClientCheck is false, and Sina is never checked. A missing client shows a short
		// toast (duration 0) and no share starts.
		if (id == R.id.share_text1) {
			if (!weixinHandler.isClientInstalled()) {
				Toast.makeText( activity, "你还没有安装微信", 0).show();
			} else {
				share( SHARE_MEDIA.WEIXIN);
			}
		}else if (id == R.id.share_text2) {
			if (!weixinHandler.isClientInstalled()) {
				Toast.makeText( activity, "你还没有安装微信", 0).show();
			} else {
				share( SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		}else if (id == R.id.share_text3) {
			if (skipClientCheck) {
				share( SHARE_MEDIA.QQ);
			} else if (!qqHandler.isClientInstalled()) {
				Toast.makeText( activity, "你还没有安装QQ", 0).show();
			} else {
				share( SHARE_MEDIA.QQ);
			}
		}else if (id == R.id.share_text4) {
			if (skipClientCheck) {
				share( SHARE_MEDIA.QZONE);
			} else if (!qqHandler.isClientInstalled()) {
				Toast.makeText( activity, "你还没有安装QQ", 0).show();
			} else {
				share( SHARE_MEDIA.QZONE);
			}
		}else if (id == R.id.share_text5) {
			share( SHARE_MEDIA.SINA);
		}
		// Every path that reaches this point closes the popup, whether or not a share started.
		dismiss();
	}

	private void share(SHARE_MEDIA platform) {
		// A new post listener is registered on the shared service on every share call; it unregisters
		// itself once its share completes.
		socialService.registerListener( new PostShareListener( this));
		socialService.postShare( activity, platform, new PostShareListener( this));
		socialService.getPlatformInfo( activity, platform, new PlatformDataListener( this));
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Counts as online only when an active network reports both isConnected and the
				// CONNECTED state. A missing service, a missing network or any exception gives
				// false.
				if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
