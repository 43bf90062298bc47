/*
 * Drives the account screens as real activities under Robolectric against the StubServer from
 * AppTestSupport. Helpers type into fields, click, take the Intent a screen started and open it as
 * the next activity, and poll the main looper for a toast, a dialog or a login. SMS codes are read
 * back from the server by purpose ("reg", "pwd" or "bind") and phone number. Every test ends
 * logged out, and each test that registers uses its own phone number.
 */
package com.velvalin.scanissue;

import static com.velvalin.scanissue.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalin.scanissue.utils.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Log in, register, reset and change the password, bind a phone through the screens and
 * the backend stand-in, with the server's error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static StubServer server;

	@BeforeClass
	public static void server() {
		// startServer starts the server only on its first call in the JVM and points the HTTP
		// proxy at it, so this class shares it with the other test classes.
		server = AppTestSupport.startServer();
	}

	@After
	public void logOut() {
		Context context = RuntimeEnvironment.getApplication();
		UserManager.getInstance(context).clearUser(context);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The screen the activity starts next. */
	static Intent next(Activity activity) {
		// The one-slot array lets the lambda keep the Intent it found; waitFor keeps idling the
		// main looper, as a screen may start the next one only after a reply.
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return next[0];
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume, so its views can be found at
		// once.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static boolean toastIs(String text) {
		// Polls, because a toast that follows a server reply appears only after the looper runs.
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message of the prompt dialog shown last, or "". */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog, or one without a dialog_title view, both give "", so a wait on dialogText
		// just keeps polling.
		TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_title);
		return title == null ? "" : title.getText().toString();
	}

	static LoginActivity login(String name, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return login;
	}

	/** Registers through RegistActivity and VerificationActivity with the code the server printed. */
	static VerificationActivity register(String phone, String password) {
		RegistActivity regist = open(RegistActivity.class, null);
		type(regist, R.id.username, phone);
		type(regist, R.id.password, password);
		click(regist, R.id.regist);
		// Robolectric records the started Intent but does not launch it, so the next screen is
		// opened by hand from it.
		VerificationActivity verify = open(VerificationActivity.class, next(regist));
		type(verify, R.id.et_loginname_number, server.smsCode("reg", phone));
		click(verify, R.id.bt_next);
		// Success means a stored logged-in user and a finished registration screen.
		assertTrue(waitFor(() -> UserManager.getInstance(verify).isLoggedIn()));
		assertTrue(regist.isFinishing());
		return verify;
	}

	/** The demo account logs in. */
	@Test
	public void logsInWithTheDemoAccount() {
		// This phone and password are an account the server already holds; its member id is 10001.
		LoginActivity login = login("13800000000", "123456");
		assertTrue(waitFor(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10001, UserManager.getInstance(login).getUser().getMid());
	}

	/** 3101 unknown user (a phone number, an address on a subdomain), 3102 wrong password, and the fields checked before sending. */
	@Test
	public void loginErrors() {
		LoginActivity login = login("13900000009", "123456");
		assertTrue(toastIs("用户名不存在"));
		// Clears the earlier toast, so the next toastIs cannot match the first one's identical
		// text.
		ShadowToast.reset();
		type(login, R.id.username, "xiaoming@mail.school.edu.cn");
		click(login, R.id.login);
		assertTrue(toastIs("用户名不存在"));
		type(login, R.id.username, "13800000000");
		type(login, R.id.password, "654321");
		click(login, R.id.login);
		// The wrong password shows a dialog, not a toast.
		assertTrue(waitFor(() -> dialogText().equals("用户名或密码错误")));
		type(login, R.id.username, "  ");
		click(login, R.id.login);
		// This toast and the one below are read right after the click without waiting, as the
		// screen refuses these fields itself.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "13800000000");
		type(login, R.id.password, "12345");
		click(login, R.id.login);
		assertEquals("密码不符合要求", ShadowToast.getTextOfLatestToast());
		// None of the attempts above may leave a user logged in.
		assertFalse(UserManager.getInstance(login).isLoggedIn());
	}

	/** The new account is logged in, and its password works at the next login. */
	@Test
	public void registersWithTheSmsCode() {
		register("13700000001", "abc123");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registration left the user logged in, so it is logged out before the password is tried.
		logOut();
		assertTrue(waitFor(login("13700000001", "abc123")::isFinishing));
	}

	/**
	 * 3103 phone taken, 3106 wrong code, 3105 expired code, and the fields checked before sending;
	 * the agreement is the page in the app's assets.
	 */
	@Test
	public void registerErrors() {
		RegistActivity regist = open(RegistActivity.class, null);
		click(regist, R.id.tv_service_agreement);
		// The agreement link's Intent carries the page address in the "myurl" extra.
		assertEquals("file:///android_asset/service.html", next(regist).getStringExtra("myurl"));
		type(regist, R.id.username, "13800000000");
		type(regist, R.id.password, "abc123");
		click(regist, R.id.regist);
		assertTrue(toastIs("该手机号已被注册"));
		// Seven digits fail the length check.
		type(regist, R.id.username, "1370000");
		click(regist, R.id.regist);
		assertEquals("请填写11位手机号", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.username, "13700000002");
		click(regist, R.id.regist);
		VerificationActivity verify = open(VerificationActivity.class, next(regist));
		String code = server.smsCode("reg", "13700000002");
		// Types six digits that differ from the real code whichever it is: if the server sent
		// 000000, 111111 is typed.
		type(verify, R.id.et_loginname_number, code.equals("000000") ? "111111" : "000000");
		click(verify, R.id.bt_next);
		assertTrue(toastIs("验证码错误"));
		// After expiry the right code gives the timeout error, so expiry is checked on its own,
		// apart from the match.
		server.expireSmsCodes();
		type(verify, R.id.et_loginname_number, code);
		click(verify, R.id.bt_next);
		assertTrue(toastIs("验证码超时"));
		// Three digits fail the screen's own check, so the toast is read without waiting.
		type(verify, R.id.et_loginname_number, "123");
		click(verify, R.id.bt_next);
		assertEquals("验证码不符合要求", ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance(verify).isLoggedIn());
	}

	/** From the login screen's "忘记密码" to a new password that logs in. */
	@Test
	public void resetsAForgottenPassword() {
		register("13700000003", "abc123");
		logOut();
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.forget);
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(login));
		type(forget, R.id.et_loginname_number, "13700000003");
		click(forget, R.id.bt_next);
		SetVerifyNumActivty verify = open(SetVerifyNumActivty.class, next(forget));
		type(verify, R.id.et_loginname_number, server.smsCode("pwd", "13700000003"));
		click(verify, R.id.bt_next);
		ResetPassWordActivity reset = open(ResetPassWordActivity.class, next(verify));
		type(reset, R.id.password, "xyz789");
		type(reset, R.id.password2, "xyz789");
		click(reset, R.id.bt_next);
		assertTrue(toastIs("修改成功"));
		// A successful reset finishes every screen of the chain, back to the login screen.
		assertTrue(login.isFinishing() && forget.isFinishing() && verify.isFinishing());
		assertTrue(waitFor(login("13700000003", "xyz789")::isFinishing));
	}

	/** 3101 for an unknown phone, 3106 for a wrong code, and passwords that differ. */
	@Test
	public void resetErrors() {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		type(forget, R.id.et_loginname_number, "13900000009");
		click(forget, R.id.bt_next);
		assertTrue(toastIs("用户名不存在"));
		type(forget, R.id.et_loginname_number, "13800000000");
		click(forget, R.id.bt_next);
		SetVerifyNumActivty verify = open(SetVerifyNumActivty.class, next(forget));
		String code = server.smsCode("pwd", "13800000000");
		type(verify, R.id.et_loginname_number, code.equals("000000") ? "111111" : "000000");
		click(verify, R.id.bt_next);
		assertTrue(toastIs("验证码错误"));
		// Opened directly with only a phone extra; the differing passwords are refused by the
		// screen itself.
		ResetPassWordActivity reset = open(ResetPassWordActivity.class, new Intent().putExtra("phone", "13800000000"));
		type(reset, R.id.password, "xyz789");
		type(reset, R.id.password2, "xyz780");
		click(reset, R.id.bt_next);
		assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
	}

	/** Settings, security, change password (3102 first), then the new one logs in. */
	@Test
	public void changesThePassword() {
		// register leaves the user logged in, which the settings and security screens read;
		// tv_myphone must show the registered phone.
		register("13700000004", "abc123");
		SettingActivity setting = open(SettingActivity.class, null);
		click(setting, R.id.ll_set_security);
		SetSecurityActivity security = open(SetSecurityActivity.class, next(setting));
		assertEquals("13700000004", ((TextView) security.findViewById(R.id.tv_myphone)).getText().toString());
		click(security, R.id.ll_edit_password);
		SetEditPassWordActivity edit = open(SetEditPassWordActivity.class, next(security));
		// The old password is off by one character from abc123, so the server refuses it before
		// the right one is tried.
		type(edit, R.id.et_old_password, "abc124");
		type(edit, R.id.et_new_password, "xyz789");
		type(edit, R.id.et_new_password1, "xyz789");
		click(edit, R.id.tv_submit);
		assertTrue(toastIs("当前登录密码错误"));
		type(edit, R.id.et_old_password, "abc123");
		click(edit, R.id.tv_submit);
		assertTrue(toastIs("修改成功"));
		assertTrue(edit.isFinishing());
		logOut();
		assertTrue(waitFor(login("13700000004", "xyz789")::isFinishing));
	}

	/** A code to the new phone, then the account logs in with it; 3103 for a phone in use. */
	@Test
	public void bindsAPhone() {
		register("13700000005", "abc123");
		SetPhoneActivity phone = open(SetPhoneActivity.class, null);
		// With the field empty the screen refuses at once.
		click(phone, R.id.tv_phone);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// 13800000000 is the demo account's phone: a code is sent, but the binding is refused
		// after it.
		type(phone, R.id.et_phone, "13800000000");
		click(phone, R.id.tv_phone);
		SetPhoneVerifyActivity verify = open(SetPhoneVerifyActivity.class, next(phone));
		type(verify, R.id.et_verify, server.smsCode("bind", "13800000000"));
		click(verify, R.id.tv_submit);
		assertTrue(toastIs("该手机号已绑定了其他账号"));

		// The failed binding left SetPhoneActivity open, so the same screen is used for the second
		// phone.
		type(phone, R.id.et_phone, "13700000006");
		click(phone, R.id.tv_phone);
		verify = open(SetPhoneVerifyActivity.class, next(phone));
		type(verify, R.id.et_verify, server.smsCode("bind", "13700000006"));
		click(verify, R.id.tv_submit);
		assertTrue(toastIs("绑定手机号成功"));
		assertTrue(phone.isFinishing());
		// The stored user's phone is updated, and the new phone then works as the login name with
		// the old password.
		assertEquals("13700000006", UserManager.getInstance(phone).getUser().getPhone());
		logOut();
		assertTrue(waitFor(login("13700000006", "abc123")::isFinishing));
	}
}
