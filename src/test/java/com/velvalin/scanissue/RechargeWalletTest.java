/*
 * Robolectric tests for the wallet and recharging. Each test starts its own backend server and
 * logs in the demo account with 200 coins, so orders and coins never carry over between tests. The
 * first test checks the balance and the two buttons that leave the wallet. The second makes two
 * failed recharges, reads the pending orders from the server, then delivers a paid WeChat answer
 * to reach the success page.
 */
package com.velvalin.scanissue;

import static com.velvalin.scanissue.PayTestSupport.call;
import static com.velvalin.scanissue.PayTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.ScanResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The wallet and recharging, against the backend stand-in with the demo account. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWalletTest {
	/**
	 * The application context is used both to build requests and to launch activities.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test rather than once per class, so each test sees a fresh server with
	 * exactly 200 coins and no orders.
	 */
	@Before
	public void server() {
		PayTestSupport.startOwnServer();
		PayTestSupport.loginWithCoins(context, "13800000000", 200);
	}

	@After
	public void stop() {
		PayTestSupport.stopOwnServer(context);
	}

	/**
	 * Polls until the view shows the text, since balances load asynchronously; it returns false if
	 * that never happens.
	 */
	private static boolean shows(android.app.Activity activity, int id, String text) {
		return AppTestSupport.waitFor(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
	}

	/**
	 * Fails with a NullPointerException if the activity started nothing.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The wallet shows the balance; "充值" opens the recharge page and "交易记录" the records. */
	@Test
	public void walletShowsBalance() {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// Shows the balance of 200 set in the setup.
		assertTrue(shows(wallet, R.id.mymoney, "200"));
		wallet.findViewById(R.id.pay).performClick();
		assertEquals(PaySessionActivity.class.getName(), started(wallet));
		wallet.findViewById(R.id.rl_rightbar).performClick();
		assertEquals(TransactionRecordActivity.class.getName(), started(wallet));
	}

	/**
	 * 50 coins by WeChat (not installed) and by Alipay (cancelled) leave two pending orders in the records;
	 * a paid answer from WeChat (given here by the test) opens the success page with the balance.
	 */
	@Test
	public void rechargeMakesPendingOrders() {
		PaySessionActivity pay = Robolectric.buildActivity(PaySessionActivity.class, new Intent(context, PaySessionActivity.class)).setup().get();
		// viewGroup_cointwo is the 50-coin choice that the record checks expect.
		pay.findViewById(R.id.viewGroup_cointwo).performClick();
		pay.findViewById(R.id.payCoinButton).performClick();
		// WeChat isn't installed under Robolectric, so paying shows this toast, yet an order has
		// already been created.
		assertTrue(toast("您未安装微信"));
		pay.findViewById(R.id.pay_button_zhifubao).performClick();
		// The same amount by Alipay ends cancelled, leaving a second order.
		pay.findViewById(R.id.payCoinButton).performClick();
		assertTrue(toast("您已取消了支付"));
		List<TransactionRecord> records = ScanResponseParser.parseTransactionList(context,
				call(context, cb -> ApiRequestFactory.createRechargeRecordRequest(context, 0, cb)));
		assertEquals(2, records.size());
		for (TransactionRecord record : records) {
			// Status 2 marks an order that is still pending.
			assertEquals(2, record.getStatus());
			assertEquals("50", record.getTr_accnum());
		}

		// The paid answer goes to the WeChat pay entry, which closes the recharge page and starts
		// the success page.
		PayTestSupport.wxPaid();
		assertTrue(pay.isFinishing());
		Intent success = shadowOf(pay).getNextStartedActivity();
		PaySucessActivity done = Robolectric.buildActivity(PaySucessActivity.class, success).setup().get();
		// The paid answer given here adds no coins on the server, so the success page still shows
		// 200.
		assertTrue(shows(done, R.id.mymoney, "200"));
	}
}
