/*
 * Checks what the application does at start in Robolectric: it makes its folders, fetches the coin
 * price, and has the school database updater recheck a stale database. The second test seeds the
 * SnappyDB "schoolDbRecoder" store with an old record and an old last-check time, runs the
 * updater, and waits for both the downloaded file and the stored version.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertTrue;

import com.snappydb.DB;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.SchoolDbUpdater;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// The price is fetched asynchronously, so the test waits until it is above zero.
		assertTrue(AppTestSupport.waitFor(() -> CoinPriceManager.getInstance().getPrice() > 0));
	}

	/** At start, a school database last checked 31 days ago is checked again; the newer version is downloaded and remembered. */
	@Test
	public void oldSchoolDbIsRecheckedAtStart() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		new File(AppConfig.dbDirPath).mkdirs();
		// The file starts empty, so a length above zero proves the download wrote it.
		new File(AppConfig.dbDirPath + "school11.db").createNewFile();
		SchoolDbModel old = new SchoolDbModel();
		old.setDbName("school11.db");
		old.setProvinceId(11);
		old.setVersionCode("V0.9");
		DB records = LibraryFactory.createSnappyDb("schoolDbRecoder", app);
		records.put("school11.db", old);
		// 86400000 ms is one day, so this is 31 days back. The long literal keeps 86400000 × 31 =
		// 2,678,400,000 from overflowing int.
		records.putLong("lastCheckTime", System.currentTimeMillis() - 86400000L * 31);
		// The store is closed so the updater can open it.
		records.close();

		new SchoolDbUpdater(app).checkDbUpdate();
		assertTrue(AppTestSupport.waitFor(() -> new File(AppConfig.dbDirPath + "school11.db").length() > 0));
		assertTrue(AppTestSupport.waitFor(() -> "V1.0".equals(version(app, "school11.db"))));
	}

	private static String version(android.content.Context app, String dbName) {
		try {
			DB records = LibraryFactory.createSnappyDb("schoolDbRecoder", app);
			// The lookup can fail while the updater is still writing.
			SchoolDbModel model = records.getObject(dbName, SchoolDbModel.class);
			records.close();
			return model.getVersionCode();
		} catch (Exception e) {
			// Returning null here lets waitFor keep polling instead of ending the test with an
			// exception.
			return null;
		}
	}
}
