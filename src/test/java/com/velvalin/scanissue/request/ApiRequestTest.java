/*
 * Feeds three literal JSON bodies through JsonUtils.parseBaseJson, with the Robolectric
 * application as its Context: a 3000 reply carrying a data object, a 3104 reply with no data, and
 * one lacking stateCode.
 */
package com.velvalin.scanissue.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	/** The envelope: data as text, the state code as error code, no stateCode is an error. */
	@Test
	public void envelopeRules() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaseJsonInfo ok = JsonUtils.parseBaseJson("{\"stateCode\":3000,\"data\":{\"a\":1}}", context);
		assertEquals(3000, ok.getErrorCode());
		// The comparison is on exact text, so spacing or key order in the parser's output matters.
		assertEquals("{\"a\":1}", ok.getJsonData());
		BaseJsonInfo expired = JsonUtils.parseBaseJson("{\"stateCode\":3104}", context);
		assertEquals(3104, expired.getErrorCode());
		assertNull(expired.getJsonData());
		// A normal return reaches the AssertionError; any exception other than
		// JsonNotstatusException escapes the catch and fails the test.
		try {
			JsonUtils.parseBaseJson("{\"data\":1}", context);
			throw new AssertionError("no stateCode must fail");
		} catch (JsonNotstatusException expected) {
		}
	}
}
