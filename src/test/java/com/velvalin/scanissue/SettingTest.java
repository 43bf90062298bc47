/*
 * Exercises the settings and feedback screens through helpers shared from AccountTest, which open
 * screens, click, type and check toasts or dialog text. Tests log in, write a cache file of known
 * size or switch the default locale, then check what the screens show, store or start.
 */
package com.velvalin.scanissue;

import static com.velvalin.scanissue.AccountTest.click;
import static com.velvalin.scanissue.AccountTest.dialogText;
import static com.velvalin.scanissue.AccountTest.login;
import static com.velvalin.scanissue.AccountTest.next;
import static com.velvalin.scanissue.AccountTest.open;
import static com.velvalin.scanissue.AccountTest.toastIs;
import static com.velvalin.scanissue.AccountTest.type;
import static com.velvalin.scanissue.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The settings screen (log out, cache, version, rating, about) and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@BeforeClass
	public static void server() {
		// Reuses AccountTest's server setup, so logins and requests answer as they do there.
		AccountTest.server();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** "退出登录" asks, then the stored user is gone and the screen closes. */
	@Test
	public void logsOut() {
		// login returns the login screen. It finishing means the login succeeded.
		assertTrue(waitFor(login("13800000000", "123456")::isFinishing));
		SettingActivity setting = open(SettingActivity.class, null);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_out_login).getVisibility());
		click(setting, R.id.tv_out_login);
		assertEquals("确定退出账号？", dialogText());
		// Confirms the dialog. Only then is the user removed and the screen finished.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertFalse(UserManager.getInstance(setting).isLoggedIn());
		assertTrue(setting.isFinishing());
	}

	/** The cache is measured and cleared, the version check answers, rating and "关于" open. */
	@Test
	public void appSettings() throws Exception {
		new File(AppConfig.cacheDirPath).mkdirs();
		RandomAccessFile cached = new RandomAccessFile(new File(AppConfig.cacheDirPath, "cached.tmp"), "rw");
		// A 2 MiB file makes the measured cache non-zero. The label shows megabytes with two
		// decimals, as the "0.00M" after clearing shows.
		cached.setLength(2 * 1024 * 1024);
		cached.close();
		SettingActivity setting = open(SettingActivity.class, null);
		assertFalse(text(setting, R.id.tv_cache).startsWith("0"));
		click(setting, R.id.ll_clear_cache);
		assertTrue(toastIs("清除成功"));
		assertEquals("0.00M", text(setting, R.id.tv_cache));

		click(setting, R.id.ll_version);
		assertTrue(toastIs("当前已是最新版本"));
		click(setting, R.id.ll_ours);
		Intent rate = next(setting);
		// Rating opens a market link for the app's own package.
		assertEquals("market://details?id=com.velvalin.scanissue", rate.getDataString());
		click(setting, R.id.ll_about);
		// The About screen is built from the intent that settings started.
		AboutActivity about = open(AboutActivity.class, next(setting));
		assertEquals("天天扫题 V1.2.0", text(about, R.id.tv_about_version));
	}

	/** The cache is measured where the decimal sign is a comma. */
	@Test
	public void cacheSizeUnderCommaLocale() {
		java.util.Locale before = java.util.Locale.getDefault();
		// The German locale formats decimals with a comma. The cache label must still be built and
		// end with "M".
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			assertTrue(text(open(SettingActivity.class, null), R.id.tv_cache).endsWith("M"));
		} finally {
			// Restores the previous locale so later tests format numbers as before.
			java.util.Locale.setDefault(before);
		}
	}

	/** Empty feedback is refused; typed feedback reaches the server and the screen closes. */
	@Test
	public void sendsFeedback() {
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		// Sending with an empty field is refused with a toast, and the screen stays open.
		click(feedback, R.id.rl_rightbar);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback, "讲解视频很清楚");
		// Once text is typed, the send label turns white.
		assertEquals(Color.WHITE, ((TextView) feedback.findViewById(R.id.rightbar)).getCurrentTextColor());
		click(feedback, R.id.rl_rightbar);
		assertTrue(toastIs("提交成功，感谢您的宝贵意见"));
		assertTrue(feedback.isFinishing());
	}
}
