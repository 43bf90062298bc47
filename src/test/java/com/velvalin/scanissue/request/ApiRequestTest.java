package com.velvalin.scanissue.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velvalin.scanissue.AppTestSupport;
import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.JsonUtils;
import com.velvalin.scanissue.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** Collects what a request's callback gets. */
	static class Recorder extends BaseRequestCallBack {
		final List<String> results = new ArrayList<String>();
		String failure;

		Recorder(Context context) {
			super(context);
		}

		@Override
		public void onResponse(ResponseInfo<Object> responseInfo) {
			results.add(responseInfo.result.toString());
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			failure = msg;
		}
	}

	/**
	 * A login built by ApiRequestFactory reaches the backend with the encoded password, and the next
	 * request carries the token among the common params: the account answers with its coins.
	 */
	@Test
	public void loginThenAccountWithCommonParams() {
		Context context = RuntimeEnvironment.getApplication();
		Recorder login = new Recorder(context);
		ApiRequestFactory.createLoginRequest(context, "13800000000", "123456", login);
		assertTrue(AppTestSupport.waitFor(() -> !login.results.isEmpty()));
		User user = ScanResponseParser.parseUser(context, login.results.get(0));
		assertNotNull(user.getAuthorkey());
		UserManager.getInstance(context).commitUser(context, user);

		Recorder money = new Recorder(context);
		ApiRequestFactory.createMyMoneyRequest(context, money);
		assertTrue(AppTestSupport.waitFor(() -> !money.results.isEmpty()));
		assertEquals(200, ScanResponseParser.parseMyMoney(context, money.results.get(0)));
	}

	/** The envelope: data as text, the state code as error code, no stateCode is an error. */
	@Test
	public void envelopeRules() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaseJsonInfo ok = JsonUtils.parseBaseJson("{\"stateCode\":3000,\"data\":{\"a\":1}}", context);
		assertEquals(3000, ok.getErrorCode());
		assertEquals("{\"a\":1}", ok.getJsonData());
		BaseJsonInfo expired = JsonUtils.parseBaseJson("{\"stateCode\":3104}", context);
		assertEquals(3104, expired.getErrorCode());
		assertNull(expired.getJsonData());
		try {
			JsonUtils.parseBaseJson("{\"data\":1}", context);
			throw new AssertionError("no stateCode must fail");
		} catch (JsonNotstatusException expected) {
		}
	}
}
