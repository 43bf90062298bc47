/*
 * Robolectric tests for the recharge records and the purchase records, each against its own
 * backend server with 200 coins on the demo account. Orders are created directly through the
 * request factory, then the record screens are opened to page, open, pay again and delete. The
 * last test points the HTTP proxy port at a closed port to make the first load fail, then restores
 * it before retrying.
 */
package com.velvalin.scanissue;

import static com.velvalin.scanissue.PayTestSupport.call;
import static com.velvalin.scanissue.PayTestSupport.confirm;
import static com.velvalin.scanissue.PayTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.velvalin.scanissue.request.ApiRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recharge records and the purchase records: page, open, pay again, delete. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * The application context is used both to build requests and to launch activities.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		// Runs before every test, so each starts with no orders and the record counts below are
		// exact.
		PayTestSupport.startOwnServer();
		PayTestSupport.loginWithCoins(context, "13800000000", 200);
	}

	@After
	public void stop() {
		PayTestSupport.stopOwnServer(context);
	}

	/** 21 pending Alipay recharges page in 20 + 1; the newest opens, pays again (cancelled), and is deleted. */
	@Test
	public void rechargeRecords() {
		// Twenty-one orders are one more than a page of 20, so a second page is needed.
		for (int i = 0; i < 21; i++) {
			call(context, cb -> ApiRequestFactory.createRechargeOrderRequest(context, 1, 30, cb));
		}
		TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		// The first page must hold at least 20 records before loading more.
		assertTrue(AppTestSupport.waitFor(() -> records.adapter.getCount() >= 20));
		// loadMore fetches the next page; the adapter then holds all 21.
		records.listLoader.loadMore();
		assertTrue(AppTestSupport.waitFor(() -> records.adapter.getCount() == 21));

		ListView list = (ListView) records.findViewById(R.id.transaction_record);
		// Opens the first row, then builds the detail screen from the intent the list started.
		list.performItemClick(null, 0, 0);
		TransactionRecordDetailActivity detail = Robolectric.buildActivity(TransactionRecordDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		// A pending order shows the buy button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_tr_buy).getVisibility());
		detail.findViewById(R.id.btn_tr_buy).performClick();
		assertTrue(toast("您已取消了支付"));

		// The long-click listener is called directly with no view, on row 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Deleting asks first; confirm waits for that dialog and presses yes.
		confirm();
		assertTrue(toast("删除成功"));
		// One record removed from 21 leaves 20.
		assertEquals(20, records.adapter.getCount());
	}

	/**
	 * A WeChat order left pending for a video then bought with coins: the pending record asks before paying
	 * again (WeChat is not installed); a long press deletes it.
	 */
	@Test
	public void purchaseRecords() {
		// Leaves a pending order for product 2004.
		call(context, cb -> ApiRequestFactory.createProductOrderWithTradeNoRequest(context, 5, 2004, 1, "-1", cb));
		// Buys the same product 2004 with coins, giving a second record.
		call(context, cb -> ApiRequestFactory.createBuyProductRequest(context, 2004, 1, cb));
		BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> records.adapter.getCount() == 2));
		// The record at index 1 is the pending one, with status 2.
		assertEquals(2, records.adapter.getItem(1).getStatus());

		ListView list = (ListView) records.findViewById(R.id.buyrecord_list);
		// Opening the pending record and tapping buy asks for confirmation before paying again.
		list.performItemClick(null, 1, 1);
		BuyRecordDetailActivity detail = Robolectric.buildActivity(BuyRecordDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.btn_buy).performClick();
		confirm();
		assertTrue(toast("您未安装微信"));

		// Deleting record 1 leaves only the coin purchase.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm();
		assertTrue(toast("删除成功"));
		assertEquals(1, records.adapter.getCount());
	}

	/** A purchase list that failed to load shows its record once the network is back and the user taps to retry. */
	@Test
	public void purchaseRecordsAfterAFailedLoad() {
		// Creates the purchase to show while the proxy still points at the working server.
		call(context, cb -> ApiRequestFactory.createBuyProductRequest(context, 2004, 1, cb));
		String port = System.getProperty("http.proxyPort");
		// Port 1 sends the list's requests to a closed port, so the first load fails and the
		// loading view stays visible.
		System.setProperty("http.proxyPort", "1");
		BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> records.findViewById(R.id.loading) != null
				&& records.findViewById(R.id.loading).getVisibility() == View.VISIBLE));
		// The working port must be restored before the tap, or the retry would fail too.
		System.setProperty("http.proxyPort", port);
		// Tapping the loading view retries the load, which now returns the one record.
		records.findViewById(R.id.loading).performClick();
		assertTrue(AppTestSupport.waitFor(() -> records.adapter.getCount() == 1));
	}
}
