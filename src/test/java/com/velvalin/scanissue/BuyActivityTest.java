package com.velvalin.scanissue;

import static com.velvalin.scanissue.PayTestSupport.balance;
import static com.velvalin.scanissue.PayTestSupport.call;
import static com.velvalin.scanissue.PayTestSupport.confirm;
import static com.velvalin.scanissue.PayTestSupport.item;
import static com.velvalin.scanissue.PayTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.ScanResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a question video, a chapter or a book on BuyActivity, opened as the explanation and book pages open it. */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		PayTestSupport.startOwnServer();
	}

	@After
	public void stop() {
		PayTestSupport.stopOwnServer(context);
	}

	/** Opens BuyActivity with the extras the explanation page (video, title) or the book page (book) sends, once the balance shows. */
	private BuyActivity open(String key, java.io.Serializable value, String balance) {
		Intent intent = new Intent(context, BuyActivity.class).putExtra("title", "题目").putExtra(key, value);
		BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> balance.equals(((TextView) activity.findViewById(R.id.count_xiangya)).getText().toString())));
		return activity;
	}

	private Video videoState(int relationshipId) {
		return ScanResponseParser.parseVideoPath(context, call(context, cb -> ApiRequestFactory.createVideoInfoRequest(context, relationshipId, cb)));
	}

	/** Coins buy a video (status 1: it plays), then a book (its videos unlock); buying the video again is status 5. */
	@Test
	public void buyWithCoins() {
		PayTestSupport.loginWithCoins(context, "13800000000", 200);
		ExerciseItem item = item(context, 2004);
		BuyActivity buy = open("video", item.getVideo(), "200象牙");
		buy.findViewById(R.id.pay).performClick();
		assertTrue(AppTestSupport.waitFor(buy::isFinishing));
		assertEquals(1, shadowOf(buy).getResultCode());
		assertEquals(192, balance(context));
		assertEquals(1, videoState(2004).getFeeType());
		assertFalse(videoState(2004).getVideoPath().isEmpty());

		BuyActivity book = open("book", item(context, 2005).getBook(), "192象牙");
		book.findViewById(R.id.pay).performClick();
		assertTrue(AppTestSupport.waitFor(book::isFinishing));
		assertEquals(1, videoState(2005).getFeeType());

		BuyActivity again = open("video", item.getVideo(), "172象牙");
		again.findViewById(R.id.pay).performClick();
		assertTrue(toast("您已购该视频讲解"));
		assertEquals(1, shadowOf(again).getResultCode());
		assertFalse(again.isFinishing());
		assertEquals(172, balance(context));
	}

	/** Status 4: a video the page still priced but the backend gives free; nothing is charged. */
	@Test
	public void freeVideoIsNotCharged() {
		PayTestSupport.loginWithCoins(context, "13800000000", 200);
		Video video = item(context, 2001).getVideo();
		video.setVideoPrice(5);
		open("video", video, "200象牙").findViewById(R.id.pay).performClick();
		assertTrue(toast("该视频讲解免费观看，无需购买"));
		assertEquals(200, balance(context));
	}

	/** The demo account holds no coins: the screen's own check, and status 6 from the backend, both offer to recharge. */
	@Test
	public void tooFewCoinsOffersRecharge() {
		PayTestSupport.login(context, "13800000000");
		BuyActivity buy = open("video", item(context, 2004).getVideo(), "0象牙");
		buy.findViewById(R.id.pay).performClick();
		confirm();
		assertEquals(PaySessionActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

		buy.coinBalance = 8;  // a balance the screen read before it was spent elsewhere
		buy.findViewById(R.id.pay).performClick();
		confirm();
		assertEquals(PaySessionActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	/** Prices show in yuan with two places: 3 象牙 at the rate 0.1 is ￥0.30, on the row and as the cash total. */
	@Test
	public void pricesShowInYuan() {
		PayTestSupport.login(context, "13800000000");
		BuyActivity buy = open("video", item(context, 2006).getVideo(), "0象牙");
		assertEquals("￥0.30", ((TextView) buy.findViewById(R.id.issue_price)).getText().toString());
		buy.findViewById(R.id.pay_zhifubao_rl).performClick();
		assertEquals("￥0.30", ((TextView) buy.findViewById(R.id.price)).getText().toString());
	}

	/**
	 * The billing stand-ins: Alipay answers cancelled and WeChat is not installed, so the screen stays; a paid
	 * answer from WeChat (given here by the test) reaches the waiting screen through the pay entry.
	 */
	@Test
	public void thirdPartyPayment() {
		PayTestSupport.login(context, "13800000000");
		BuyActivity buy = open("video", item(context, 2004).getVideo(), "0象牙");
		buy.findViewById(R.id.pay_zhifubao_rl).performClick();
		buy.findViewById(R.id.pay).performClick();
		assertTrue(toast("您已取消了支付"));
		buy.findViewById(R.id.pay_weixin_rl).performClick();
		buy.findViewById(R.id.pay).performClick();
		assertTrue(toast("您未安装微信"));
		assertFalse(buy.isFinishing());

		PayTestSupport.wxPaid();
		assertTrue(buy.isFinishing());
		assertEquals(1, shadowOf(buy).getResultCode());
		assertEquals(0, balance(context));
	}
}
