/*
 * Robolectric tests for the tab launcher and its four tab screens, run against a backend server
 * started once for the class. Each test builds an activity, drives its views, and checks the
 * visible result. That result is a started intent, a toast, a keyboard state or a view's
 * visibility. The TabHosting shadows named in the configuration apply to every test here. The
 * stored user is cleared after each test, so every test starts logged out unless it logs in
 * itself.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.TestCoins;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class, TabHosting.Children.class})
public class MainTabActivityTest {

	// Starts the shared backend once, before any test in the class, so searches and balance
	// lookups have a server to reach.
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@After
	public void logout() {
		// Clearing the user after each test keeps a login from one test out of the next. For
		// example, myTabRowAsksForLogin only sees a login request because no user is stored.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(RuntimeEnvironment.getApplication());
	}

	// Builds and sets up the launcher, then returns the child activity registered under
	// "MAIN_TAB". The cast holds only while that id hosts MainActivity.
	private static MainActivity startSearchTab() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return (MainActivity) tabs.getLocalActivityManager().getActivity("MAIN_TAB");
	}

	// Types the code and sends both halves of an Enter press, down then up, so the input's key
	// handling sees a complete press.
	private static void search(MainActivity main, String code) {
		main.inputEdit.setText(code);
		main.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		main.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The launcher opens on the search tab; each radio button brings up its tab's screen. */
	@Test
	public void launcherShowsFourTabs() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MainActivity main = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.VISIBLE, main.inputEdit.getVisibility());
		assertEquals(View.VISIBLE, main.scanLayout.getVisibility());
		// The drawer is expected to hold exactly four rows; drawerRowOpensAfterLogin relies on row
		// 3 being the last of them.
		assertEquals(4, main.leftDrawer.getAdapter().getCount());
		// The two arrays are parallel: clicking radios[i] must make screens[i] the current
		// activity. radio_button0 comes last, so the loop also checks that switching back to the
		// already-created search tab works.
		int[] radios = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0};
		Class<?>[] screens = {LearningActivity.class, MoreActivity.class, MyActivity.class, MainActivity.class};
		for (int i = 0; i < radios.length; i++) {
			tabs.findViewById(radios[i]).performClick();
			assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	/** A book code typed and entered opens the book screen with the book from the server, once. */
	@Test
	public void searchOpensResultScreen() {
		MainActivity main = startSearchTab();
		search(main, "B001");
		// The handler is captured once, so the wait below polls the state of this request only.
		HttpHandler<Object> request = main.currentRequest.getHandler();
		// waitFor returns false if the request doesn't reach SUCCESS in time, and assertTrue then
		// fails the test.
		assertTrue(AppTestSupport.waitFor(() -> request.getState() == HttpHandler.State.SUCCESS));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("B001", ((Book) intent.getSerializableExtra("book")).getBookCode());
		// A second call finding no started activity shows that one search opened the book screen
		// only once.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** An unknown code shows the not-found toast and brings the keyboard back with the code. */
	@Test
	public void unknownCodeShowsToastAndKeepsKeyboard() {
		MainActivity main = startSearchTab();
		search(main, "Z999");
		// Waiting for any toast first keeps a slow reply from failing on a null text before the
		// message arrives.
		assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("没有找到对应的习题", ShadowToast.getTextOfLatestToast());
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard must be showing again after the not-found reply.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// The unknown code stays in the input, so the user can correct it.
		assertEquals("Z999", main.inputEdit.getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The keyboard taking room from the window hides the tab bar and shows the commit bar; closing it undoes both. */
	@Test
	public void keyboardHidesTabBar() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Built inline rather than with startSearchTab because the test needs the launcher itself,
		// for its window and tab bar.
		MainActivity main = (MainActivity) tabs.getLocalActivityManager().getActivity("MAIN_TAB");
		View window = tabs.getWindow().getDecorView();
		View tabBar = tabs.findViewById(R.id.main_radio);
		// Padding the decor view's bottom by half its height shrinks the usable area the way an
		// open keyboard does.
		window.setPadding(0, 0, 0, window.getHeight() / 2);
		// Idling the main looper runs the posted layout callbacks before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, tabBar.getVisibility());
		assertEquals(View.VISIBLE, main.commitLayout.getVisibility());
		// Removing the padding gives the window its full height back, which reads as the keyboard
		// closing.
		window.setPadding(0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tabBar.getVisibility());
		assertEquals(View.GONE, main.commitLayout.getVisibility());
	}

	/** Logged out, a drawer row starts the login; back logged in, the row's screen opens. */
	@Test
	public void drawerRowOpensAfterLogin() {
		MainActivity main = startSearchTab();
		// Position 3 is the fourth drawer row, and the same value is passed as its id. Because the
		// user is logged out, the click starts the login screen for a result instead of the row's
		// screen.
		main.leftDrawer.performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// A user is stored before the login result is delivered, so handling RESULT_OK finds the
		// user logged in and opens the row's screen.
		LearningTest.logIn();
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged in, the "My" tab shows the balance from the server in the wallet row, which opens the wallet. */
	@Test
	public void myTabShowsBalanceAndOpensWallet() {
		// Coins are credited to the account before login, so the balance the "My" tab fetches is
		// above zero.
		TestCoins.credit(AppTestSupport.startServer(), "13800000000", 30);
		LearningTest.logIn();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// The balance arrives asynchronously; the wait ends once money is positive.
		assertTrue(AppTestSupport.waitFor(() -> my.money > 0));
		// Asks the adapter for the fifth row, the wallet row, directly rather than through a
		// laid-out list.
		View wallet = my.listView.getAdapter().getView(4, null, my.listView);
		// The expected text is the integer part of money followed by "象芽". For example, money of
		// 30.0 gives "30象芽".
		assertEquals((int) my.money + "象芽", ((TextView) wallet.findViewById(R.id.tv_sideslip_money)).getText().toString());
		my.listView.performItemClick(wallet, 4, 4);
		assertEquals(MyWalletActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged out, a "My" row that needs an account starts the login with that row's request code. */
	@Test
	public void myTabRowAsksForLogin() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Position 1 is a row that needs an account, and the user is logged out here.
		my.listView.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult login = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Request code 3 identifies which row asked for the login when the result comes back.
		assertEquals(3, login.requestCode);
	}

	/** "我的商城" on the "More" tab opens the mall page in the web screen. */
	@Test
	public void moreTabOpensMall() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The mall entry must start the web screen with its URL and title as extras.
		more.findViewById(R.id.my_mall).performClick();
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://mall.example/shop", intent.getStringExtra("myurl"));
		assertEquals("我的商城", intent.getStringExtra("mytitle"));
	}
}
