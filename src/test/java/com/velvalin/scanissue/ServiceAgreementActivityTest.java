/*
 * Opens the service agreement screen in Robolectric and checks that its WebView loaded the bundled
 * asset page and that the title bar shows the agreement title.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementActivityTest {

	/** The agreement screen shows its title bar over the page from the app's assets. */
	@Test
	public void showsAgreementFromAssets() {
		ServiceAgreementActivity activity = Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.service_agreement);
		// The shadow records the last URL passed to loadUrl, which here is the file in the app's
		// assets.
		assertEquals("file:///android_asset/service.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("服务协议", ((TextView) activity.findViewById(R.id.middlebar)).getText().toString());
	}
}
