package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.model.VideoSaveHistory;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.state.FlagBox;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.VideoHistorySaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Play and its paid rules: free plays, the history that counts them, the resume position. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Each test has a backend of its own, so its free plays, praise and purchases are its own. */
	@Before
	public void ownServer() {
		PayTestSupport.startOwnServer();
	}

	@After
	public void sharedServer() {
		PayTestSupport.stopOwnServer(app);
	}

	public static class FlagCatcher {
		boolean refresh;

		public void onEvent(FlagBox box) {
			refresh = box.getEnabled();
		}
	}

	Video video(int relationshipId) {
		return PayTestSupport.item(app, relationshipId).getVideo();
	}

	int freePlaysLeft() {
		return ScanResponseParser.parseFreePlay(app, PayTestSupport.call(app,
				cb -> ApiRequestFactory.createFreeTimesRequest(app, cb))).getSurplusCount();
	}

	/** The explanation page opened as the result navigator opens it. */
	static ExerciseVideoActivity page(int relationshipId) {
		ExerciseItem item = PayTestSupport.item(RuntimeEnvironment.getApplication(), relationshipId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseVideoActivity.class)
				.putExtra("video", item.getVideo()).putExtra("issue", item.getIssue()).putExtra("book", item.getBook())
				.putExtra("chapter", item.getChapter()).putExtra("answerdetail", item.getAnswerDetail());
		return Robolectric.buildActivity(ExerciseVideoActivity.class, intent).setup().get();
	}

	/** The active network, and the WiFi network connected or not to match. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
		boolean wifi = type == ConnectivityManager.TYPE_WIFI;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Starts the player with the intent the explanation page sends. */
	ActivityController<VideoViewPlayingActivity> play(Video video) {
		Intent intent = new Intent(app, VideoViewPlayingActivity.class).putExtra("isShowZan", true).putExtra("video", video);
		return Robolectric.buildActivity(VideoViewPlayingActivity.class, intent).setup();
	}

	/** Presses the page's play button and starts the player it asks for. */
	static VideoViewPlayingActivity playFrom(ExerciseVideoActivity page) {
		page.findViewById(R.id.iv_play_video).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isShowZan", false));
		return Robolectric.buildActivity(VideoViewPlayingActivity.class, intent).setup().get();
	}

	static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
	}

	/**
	 * Fee type 3: the page offers play (no download); the player asks the free plays and pauses
	 * with its dialog; going on, it plays, the first position saves the history, which uses up a free
	 * play, and the page is told to re-check the fee.
	 */
	@Test
	public void trialVideoPlaysFromPageAndUsesAFreePlay() {
		network(ConnectivityManager.TYPE_WIFI);
		ExerciseVideoActivity page = page(2003);
		assertFalse(page.findViewById(R.id.rl_exercise_video_download).isClickable());
		FlagCatcher flags = new FlagCatcher();
		EventBus.getDefault().register(flags);
		VideoViewPlayingActivity activity = playFrom(page);
		BVideoView player = activity.findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(player::isPlaying));
		advance(2);
		assertTrue(AppTestSupport.waitFor(() -> "该视频是付费视频，你有3次免费观看的机会".equals(dialogText())));
		assertFalse(player.isPlaying());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		advance(4);
		assertTrue(player.isPlaying());
		assertTrue(AppTestSupport.waitFor(() -> flags.refresh));
		EventBus.getDefault().unregister(flags);
		assertEquals(2, freePlaysLeft());
		assertFalse("00:00".equals(((TextView) activity.findViewById(R.id.mediacontroller_time_current)).getText()));
	}

	/** Fee type 1: a bought video plays from the page at once, with no free play used. */
	@Test
	public void boughtVideoPlaysFromPage() {
		network(ConnectivityManager.TYPE_WIFI);
		PayTestSupport.loginWithCoins(app, "13800000000", 10);
		PayTestSupport.call(app, cb -> ApiRequestFactory.createBuyProductRequest(app, 2002, 1, cb));
		ExerciseVideoActivity page = page(2002);
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play_video).getVisibility());
		BVideoView player = playFrom(page).findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(player::isPlaying));
		advance(5);
		assertEquals(null, dialogText());
		assertTrue(player.isPlaying());
		assertEquals(3, freePlaysLeft());
	}

	/**
	 * Fee type 0: no free-play dialog; closing keeps the position, and the next open resumes there.
	 */
	@Test
	public void freeVideoResumesWhereItStopped() {
		network(ConnectivityManager.TYPE_WIFI);
		Video video = video(2001);
		ActivityController<VideoViewPlayingActivity> first = play(video);
		BVideoView player = first.get().findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(player::isPlaying));
		advance(6);
		assertEquals(null, dialogText());
		first.pause().stop().destroy();

		BVideoView again = play(video).get().findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(() -> again.isPlaying() && again.getCurrentPosition() >= 5));
	}

	/** On mobile data the player asks first and plays only when the user goes on. */
	@Test
	public void mobileDataAsksBeforePlaying() {
		network(ConnectivityManager.TYPE_MOBILE);
		BVideoView player = play(video(2001)).get().findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(() -> "正在使用2G/3G/4G网络，继续观看可能会产生流量费用。".equals(dialogText())));
		assertFalse(player.isPlaying());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(AppTestSupport.waitFor(player::isPlaying));
	}

	/** With one free play left, a trial video warns that this is the last one. */
	@Test
	public void lastFreePlayWarns() {
		network(ConnectivityManager.TYPE_WIFI);
		new VideoHistorySaver(app, 1003, 2003).saveHistory();
		new VideoHistorySaver(app, 1005, 2005).saveHistory();
		assertTrue(AppTestSupport.waitFor(() -> freePlaysLeft() == 1));
		BVideoView player = play(video(2003)).get().findViewById(R.id.video_view);
		assertTrue(AppTestSupport.waitFor(player::isPlaying));
		advance(2);
		assertTrue(AppTestSupport.waitFor(() -> "这是最后一次免费观看的机会，下次观看付费视频需要支付啦".equals(dialogText())));
		assertFalse(player.isPlaying());
	}

	/**
	 * A history that can't reach the server is tried 3 more times, then queued; BackgroundService
	 * uploads the queue, and the free play is counted.
	 */
	@Test
	public void historyRetriesThenQueuesForBackgroundService() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		closed.close();
		DbUtils db = LibraryFactory.createDbUtils(app);
		try {
			new VideoHistorySaver(app, 1005, 2005).saveHistory();
			assertTrue(AppTestSupport.waitFor(() -> queued(db) == 1));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		Intent upload = null;
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			upload = i;
		}
		assertEquals("com.velvalin.scanissue.action.SAVEHISTORY", upload.getAction());
		Robolectric.buildService(BackgroundService.class, upload).create().get().onHandleIntent(upload);
		assertTrue(AppTestSupport.waitFor(() -> queued(db) == 0));
		assertEquals(2, freePlaysLeft());
	}

	static int queued(DbUtils db) {
		try {
			List<VideoSaveHistory> rows = db.findAll(VideoSaveHistory.class);
			return rows == null ? 0 : rows.size();
		} catch (DbException e) {
			throw new AssertionError(e);
		}
	}

	/** In the player: praise raises the count and locks the button. */
	@Test
	public void praiseInPlayerRaisesCount() {
		network(ConnectivityManager.TYPE_WIFI);
		Video video = video(2001);
		String praised = "" + (video.getPrivaseCount() + 1);
		VideoViewPlayingActivity activity = play(video).get();
		TextView count = activity.findViewById(R.id.count_praise);
		activity.findViewById(R.id.iv_praise).performClick();
		assertTrue(AppTestSupport.waitFor(() -> praised.equals(count.getText().toString())));
		assertFalse(activity.findViewById(R.id.iv_praise).isClickable());
	}
}
