package com.velvalin.scanissue;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import server.StubServer;
import server.TestCoins;

/**
 * For the buy, recharge and record tests: each test gets a backend stand-in of its own (fresh coins and
 * orders), logs in, gives the account coins where it buys with them, and waits for what the screens show.
 */
final class PayTestSupport {
	private static StubServer server;
	private static String sharedPort;

	static void startOwnServer() {
		AppTestSupport.startServer();
		try {
			server = StubServer.start(0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		sharedPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	static void stopOwnServer(Context context) {
		UserManager.getInstance(context).clearUser(context);
		System.setProperty("http.proxyPort", sharedPort);
		server.stop();
	}

	/** Sends the request the consumer builds and returns the backend's answer. */
	static String call(Context context, Consumer<BaseRequestCallBack> request) {
		final String[] result = new String[1];
		request.accept(new BaseRequestCallBack(context) {
			@Override
			public void onResponse(ResponseInfo<Object> responseInfo) {
				result[0] = responseInfo.result.toString();
			}
		});
		assertTrue(AppTestSupport.waitFor(() -> result[0] != null));
		return result[0];
	}

	static void login(Context context, String name) {
		String user = call(context, cb -> ApiRequestFactory.createLoginRequest(context, name, "123456", cb));
		UserManager.getInstance(context).commitUser(context, ScanResponseParser.parseUser(context, user));
	}

	/** Logs in an account given the coins a paid recharge would add (the stand-in gives no account coins). */
	static void loginWithCoins(Context context, String name, int coins) {
		TestCoins.credit(server, name, coins);
		login(context, name);
	}

	/** The explanation page's content for a video, as ExerciseVideoActivity holds it. */
	static ExerciseItem item(Context context, int relationshipId) {
		return ScanResponseParser.parseScanItem(context, call(context,
				cb -> ApiRequestFactory.createScanResultRequest(context, "" + relationshipId, cb)));
	}

	static int balance(Context context) {
		return ScanResponseParser.parseMyMoney(context, call(context,
				cb -> ApiRequestFactory.createMyMoneyRequest(context, cb)));
	}

	static boolean toast(String text) {
		return AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** WeChat's answer that the order is paid, as the WeChat app would give it to the pay entry (the stand-in never pays). */
	static void wxPaid() {
		Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new BaseResp() {
			{
				errCode = 0;
			}

			@Override
			public int getType() {
				return ConstantsAPI.COMMAND_PAY_BY_WX;
			}
		});
	}

	/** Waits for a prompt (a showing dialog with a confirm button) and presses its confirm button. */
	static void confirm() {
		assertTrue(AppTestSupport.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_yes) != null;
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
	}
}
