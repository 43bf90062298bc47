package com.velvalin.scanissue;

import static org.junit.Assert.assertTrue;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.utils.CoinPriceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanIssueApplicationTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** The start makes the app's folders and fetches the coin price from the backend. */
	@Test
	public void startMakesFoldersAndFetchesCoinPrice() {
		assertTrue(new File(AppConfig.cacheDirPath).isDirectory());
		assertTrue(new File(AppConfig.snappyDbDirPath).isDirectory());
		assertTrue(AppTestSupport.waitFor(() -> CoinPriceManager.getInstance().getPrice() > 0));
	}
}
