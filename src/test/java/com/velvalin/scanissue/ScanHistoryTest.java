/*
 * Drives the scan history screen and the screens it opens through Robolectric, with a server
 * started once for the class. Each test writes rows straight into the app's local SQLite scan
 * table, builds the history activity and waits for its adapter to fill, then taps, long-presses or
 * uses edit mode. It checks what the activity shows, starts or removes. The helpers chain: record
 * writes a row, history builds the list, open taps the first record, and knowledgePoint goes on
 * through the chapter screen. The stored user is the only state carried between tests, and it is
 * cleared after each one.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan history and the screens it leads to: question detail, a chapter's
 * knowledge-point videos and the knowledge-point video page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

	/**
	 * Robolectric's application context, shared by the database, user manager and request helpers.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/**
	 * Removes any user that collectThenDeleteInEditMode logged in. Without this, a later test such
	 * as chapterVideoOpensKnowledgePoint would find a user and not be sent to LoginActivity when
	 * it collects.
	 */
	@After
	public void logout() {
		UserManager.getInstance(context).clearUser(context);
	}

	/** A row of the local scan history table, as a scan leaves it. */
	private void record(String code, int type, int questionId, String time) throws Exception {
		// The table is created through the app's own DbUtils first, so it has the columns the app
		// expects. The raw insert below then writes those column names directly.
		LibraryFactory.createDbUtils(context).createTableIfNotExist(ScanResult.class);
		ContentValues row = new ContentValues();
		row.put("qrCode", code);
		row.put("scan_type", type);
		row.put("questionId", questionId);
		row.put("scanTime", time);
		row.put("source", "七年级数学（上）同步练习");
		row.put("subject", "SX");
		// Opens the same "jyt.db" file the activity reads, with flags 0, which is read-write. The
		// database is closed after the insert so the activity opens it fresh.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("jyt.db").getPath(), null, 0);
		db.insert("scan_record", null, row);
		db.close();
	}

	private static ScanRecordActivity history() {
		// setup runs create, start and resume. The list loads asynchronously, so the helper waits
		// for a non-empty adapter and fails the test if the list never fills.
		ScanRecordActivity activity = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> !activity.adapter.isEmpty()));
		return activity;
	}

	/** Taps the first row of the history and returns the screen it opens. */
	private static Intent open(ScanRecordActivity activity) {
		// Position 1 is used, not 0, because the adapter puts a day heading before each day's
		// records. With two days the rows are heading, record, heading, record, which is why the
		// test reads index 3 for the older record.
		activity.listView.performItemClick(null, 1, 1);
		// The start can follow an asynchronous lookup. Peeking waits without consuming the intent,
		// and getNextStartedActivity then takes it.
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent openRecord(String code, int type) throws Exception {
		// All records opened this way share questionId 0 and one scan time. Only the code and the
		// type differ.
		record(code, type, 0, "2024-05-02 09:30:00");
		return open(history());
	}

	/** Records are listed by day, newest first, and a question's record opens its detail. */
	@Test
	public void historyListsByDayAndOpensQuestion() throws Exception {
		// The older record is inserted first. The list must still put the newer day on top, so the
		// order comes from sorting, not from insertion.
		record("C11", 4, 0, "2024-05-01 20:15:00");
		record("Q102", 1, 102, "2024-05-02 09:30:00");
		ScanRecordActivity activity = history();
		// getValue1 holds the day keys in display order, newest first.
		assertEquals(Arrays.asList("2024-05-02", "2024-05-01"), activity.adapter.getData().getValue1());
		View older = activity.adapter.getView(3, null, activity.listView);
		assertEquals("C11", ((TextView) older.findViewById(R.id.tv_scan_record_qrcode)).getText().toString());
		Intent intent = open(activity);
		assertEquals(IssueDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Q102", ((Issue) intent.getSerializableExtra("issue")).getRelationshipCode());
	}

	/** A logged-in user collects a question from the history; edit mode deletes every record. */
	@Test
	public void collectThenDeleteInEditMode() throws Exception {
		// Logs in through the real request and commits the parsed user, so the collect request
		// that follows is sent as that user.
		String user = call(cb -> ApiRequestFactory.createLoginRequest(context, "13800000000", "123456", cb));
		UserManager.getInstance(context).commitUser(context, ScanResponseParser.parseUser(context, user));
		record("Q102", 1, 102, "2024-05-02 09:30:00");
		ScanRecordActivity activity = history();
		View row = activity.adapter.getView(1, null, activity.listView);
		row.findViewById(R.id.iv_scan_record_collect_container).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		// The collect result is also written to the row's model, not only shown in the toast.
		assertTrue(activity.adapter.getScanResultList().get(0).isCollected());

		// The right bar switches the list into edit mode and shows the select-all and delete bar.
		activity.findViewById(R.id.rl_rightbar).performClick();
		assertEquals(View.VISIBLE, activity.llAllAndDelete.getVisibility());
		activity.chooseAllLayout.performClick();
		activity.deleteLayout.performClick();
		assertTrue(AppTestSupport.waitFor(() -> activity.adapter.isEmpty()));
		// Deleting every record also leaves edit mode, so the bar is hidden again.
		assertEquals(View.GONE, activity.llAllAndDelete.getVisibility());
	}

	/** A long press asks, and confirming deletes that record. */
	@Test
	public void longPressDeletesRecord() throws Exception {
		record("Q101", 1, 101, "2024-05-02 09:30:00");
		ScanRecordActivity activity = history();
		// The listener is called directly. It returns true to show it consumed the press and
		// opened the confirm dialog.
		assertTrue(activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 1, 1));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(AppTestSupport.waitFor(() -> activity.adapter.isEmpty()));
	}

	/** The question detail shows the question and lists its videos; a video opens its explanation. */
	@Test
	public void questionDetailListsVideos() throws Exception {
		IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, openRecord("Q102", 1)).setup().get();
		assertTrue(detail.titleView.getText().toString().startsWith("数轴上点A"));
		// The video list is filled after an asynchronous request, so the adapter appears late.
		assertTrue(AppTestSupport.waitFor(() -> detail.videoRecyclerView.getAdapter() != null));
		RecyclerView list = detail.videoRecyclerView;
		assertEquals(3, list.getAdapter().getItemCount());
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(ExerciseVideoActivity.class.getName(), video.getComponent().getClassName());
		// The first video row carries relationship id 2002 into the explanation screen.
		assertEquals(2002, ((Video) video.getSerializableExtra("video")).getRelationshipId());
	}

	/** A chapter lists its videos; a free one opens its page, plays, and takes a praise. */
	@Test
	public void chapterVideoOpensKnowledgePoint() throws Exception {
		KnowledgePointActivity page = knowledgePoint(0).get();
		// For a free video the buy layer stays hidden. paidKnowledgePointDoesNotPlay checks the
		// opposite case.
		assertEquals(View.GONE, page.findViewById(R.id.rl_video_content).getVisibility());
		assertTrue(AppTestSupport.waitFor(() -> page.issueViewPager.getAdapter() != null));
		assertEquals(1, page.issueViewPager.getAdapter().getCount());
		// The test starts playback by clicking the first child of the video view.
		page.videoView2.getChildAt(0).performClick();
		assertTrue(page.videoView2.isPlaying());
		page.zanLayout.performClick();
		// The server's answer raises the praise count to 13, and the label below must show the
		// same number.
		assertTrue(AppTestSupport.waitFor(() -> page.video2.getPrivaseCount() == 13));
		assertEquals("13", ((TextView) page.findViewById(R.id.tv_num_zan)).getText().toString());
		page.collectLayout.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** A video that must be bought shows the buy layer and does not play. */
	@Test
	public void paidKnowledgePointDoesNotPlay() throws Exception {
		KnowledgePointActivity page = knowledgePoint(1).get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_video_content).getVisibility());
		page.videoView2.getChildAt(0).performClick();
		assertFalse(page.videoView2.isPlaying());
	}

	/**
	 * A trial video not bought stays a trial when the page resumes, and its download is refused; once
	 * bought with coins (given by the test), the refresh on resume unlocks it.
	 */
	@Test
	public void trialKnowledgePointUnlocksOnlyWhenBought() throws Exception {
		// This test gets its own server because buying changes server state. The finally block
		// stops it so later tests return to the shared one.
		PayTestSupport.startOwnServer();
		try {
			// Logs in with 5 coins, which is enough for the purchase below.
			PayTestSupport.loginWithCoins(context, "13800000000", 5);
			ActivityController<KnowledgePointActivity> controller = knowledgePoint(2);
			KnowledgePointActivity page = controller.get();
			assertEquals(2003, page.video2.getRelationshipId());
			// The relation refresh fired while setup resumed the page must finish before fee type
			// is read.
			refreshed(page);
			// Fee type 3 is the trial state before buying. After the purchase and refresh it
			// becomes 5.
			assertEquals(3, page.video2.getFeeType());
			page.findViewById(R.id.rl_exercise_video_download).performClick();
			assertEquals("未购买视频，暂不可下载", ShadowToast.getTextOfLatestToast());

			PayTestSupport.call(context, cb -> ApiRequestFactory.createBuyProductRequest(context, 2003, 1, cb));
			// Pausing and resuming makes the page send a new relation request. refreshed reads
			// that new handler from the page.
			controller.pause().resume();
			refreshed(page);
			assertEquals(5, page.video2.getFeeType());
			// The download is accepted here only once the network is reported as WiFi.
			VideoPlayTest.network(android.net.ConnectivityManager.TYPE_WIFI);
			page.findViewById(R.id.rl_exercise_video_download).performClick();
			assertEquals("已成功加入下载列表", ShadowToast.getTextOfLatestToast());
		} finally {
			PayTestSupport.stopOwnServer(context);
		}
	}

	/** Waits for the page's relation refresh to be answered and handled. */
	private static void refreshed(KnowledgePointActivity page) {
		// The handler is captured once, so the wait polls one request and not whichever one the
		// page holds later.
		HttpHandler<?> refresh = page.relationRequest;
		assertTrue(AppTestSupport.waitFor(() -> refresh.getState() == HttpHandler.State.SUCCESS));
		// The success state is set off the main thread, while the page handles the answer on the
		// main looper. Idling the looper runs that handling before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens chapter C11 from the history and the video in the given row. */
	private ActivityController<KnowledgePointActivity> knowledgePoint(int row) throws Exception {
		// Type 4 makes the history row open the chapter screen for C11.
		Intent chapterIntent = openRecord("C11", 4);
		ChapterKnowledgeActivity chapter = Robolectric.buildActivity(ChapterKnowledgeActivity.class, chapterIntent).setup().get();
		assertEquals("第一章 有理数", ((TextView) chapter.findViewById(R.id.chapter_title)).getText().toString());
		android.widget.ListView list = (android.widget.ListView) chapter.findViewById(R.id.chapterListview);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(chapter).getNextStartedActivity();
		assertNotNull(intent.getSerializableExtra("chapter"));
		// The controller is returned, not the activity, so the trial test can pause and resume the
		// page.
		return Robolectric.buildActivity(KnowledgePointActivity.class, intent).setup();
	}

	private String call(java.util.function.Consumer<BaseRequestCallBack> request) {
		// A one-element array lets the anonymous callback store the body it receives.
		final String[] result = new String[1];
		request.accept(new BaseRequestCallBack(context) {
			@Override
			public void onResponse(ResponseInfo<Object> responseInfo) {
				result[0] = responseInfo.result.toString();
			}
		});
		// Waits until the callback has run, and fails the test if no response arrives.
		assertTrue(AppTestSupport.waitFor(() -> result[0] != null));
		return result[0];
	}
}
