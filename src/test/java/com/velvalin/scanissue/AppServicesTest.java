package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvalin.paylibrary.PayConfig;
import com.velvalin.scanissue.config.Constants;
import com.velvalin.scanissue.push.MyPushIntentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The in-app web page, push click tracking, the update check at start and the
 * WeChat registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/** "我要入驻" on the More tab opens the page under its title; a failed load shows the retry view. */
	@Test
	public void joinPageLoadsAndShowsError() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.rl_ruzhu).performClick();
		MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		WebView page = (WebView) web.findViewById(R.id.service_agreement);
		assertEquals(Constants.JOIN_URL, shadowOf(page).getLastLoadedUrl());
		assertEquals("我要入驻", ((TextView) web.findViewById(R.id.middlebar)).getText().toString());
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net", Constants.JOIN_URL);
		assertEquals(View.VISIBLE, web.topLayout.getVisibility());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	/** The start registers the declared push service, and a message it is handed has its click tracked. */
	@Test
	@Config(shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class, TabHosting.Children.class})
	public void pushMessageClickIsTracked() throws Exception {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		assertTrue(logged("PushAgent", "enable, messages go to " + MyPushIntentService.class));
		context.getPackageManager().getServiceInfo(new ComponentName(context, MyPushIntentService.class), 0);
		Intent message = new Intent().putExtra("body", "{\"title\":\"新题上线\",\"text\":\"快来看\"}");
		Robolectric.buildService(MyPushIntentService.class, message).create().startCommand(0, 1);
		assertTrue(AppTestSupport.waitFor(() -> logged("UTrack", "trackMsgClick 新题上线")));
	}

	/** At start, an update that the online config marks as forced for this version can't be dismissed but by leaving. */
	@Test
	@Config(shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class, TabHosting.Children.class})
	public void forcedUpdateAtStart() {
		System.setProperty("umeng.update_scanissue", "1.1.0,T,1.2.0,F");
		System.setProperty("umeng.update.version", "1.3.0");
		try {
			MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
			assertTrue(AppTestSupport.waitFor(() -> updateDialog() != null));
			Dialog dialog = updateDialog();
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.findViewById(R.id.btn_no).performClick();
			assertTrue(tabs.getLocalActivityManager().getActivity("MAIN_TAB").isFinishing());
		} finally {
			System.clearProperty("umeng.update_scanissue");
			System.clearProperty("umeng.update.version");
		}
	}

	/** A config whose last version has no flag still starts the app, and that version isn't forced. */
	@Test
	@Config(shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class, TabHosting.Children.class})
	public void unpairedUpdateConfigStarts() {
		System.setProperty("umeng.update_scanissue", "1.1.0,T,1.2.0");
		System.setProperty("umeng.update.version", "1.3.0");
		try {
			Robolectric.buildActivity(MainTabActivity.class).setup();
			assertTrue(AppTestSupport.waitFor(() -> updateDialog() != null));
			assertTrue(shadowOf(updateDialog()).isCancelable());
		} finally {
			System.clearProperty("umeng.update_scanissue");
			System.clearProperty("umeng.update.version");
		}
	}

	private static Dialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
			if (title != null && "确认下载新版本？".equals(title.getText().toString())) {
				return dialog;
			}
		}
		return null;
	}

	/** WeChat's refresh broadcast registers the app with its WeChat app id. */
	@Test
	public void wechatRefreshRegistersApp() {
		context.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		assertTrue(AppTestSupport.waitFor(() -> logged("WXAPI", "registerApp " + PayConfig.getAppId())));
	}
}
