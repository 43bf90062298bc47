package com.velvalin.scanissue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.velvalin.scanissue.download.DownloadPaths;
import com.velvalin.scanissue.download.DownloadService;
import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.download.MyNetChangeReceiver;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.LibraryFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Downloads for offline use, and the list that pauses, resumes, deletes and plays them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideosTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DbUtils db = LibraryFactory.createDbUtils(app);
	private ServiceController<DownloadService> service;

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** A waiting row and the service started, as the page's download button leaves them. */
	Video queue(int videoId) throws Exception {
		Video video = new Video();
		video.setVideoId(videoId);
		video.setRelationshipId(videoId + 1000);
		video.setVideoName("讲解" + videoId);
		video.setVideoPath("http://www.service.example/video/" + videoId + ".mp4");
		video.setDownloadState(1);
		db.save(video);
		DownloadStarter.startDownloadService(app, true);
		return video;
	}

	/** Hands the service the start commands the app sent, as the system would. */
	void runService() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
				service = service == null ? Robolectric.buildService(DownloadService.class, intent).create()
						: service.withIntent(intent);
				service.startCommand(0, 1);
			}
		}
	}

	int state(int videoId) throws Exception {
		List<Video> rows = db.findAll(Selector.from(Video.class).where("videoId", "=", "" + videoId));
		return rows == null || rows.isEmpty() ? 0 : rows.get(0).getDownloadState();
	}

	static String rowState(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.tv_download_state)).getText().toString();
	}

	/**
	 * The page's download button queues the video; it downloads in full, the page shows it
	 * done and opens the list, where it shows done and plays from its file.
	 */
	@Test
	public void downloadFromPageShowsInListAndPlaysLocally() throws Exception {
		VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
		ExerciseVideoActivity page = VideoPlayTest.page(2001);
		page.findViewById(R.id.rl_exercise_video_download).performClick();
		TextView pageState = page.findViewById(R.id.tv_download_state);
		assertEquals("等待下载", pageState.getText().toString());
		runService();
		assertTrue(AppTestSupport.waitFor(() -> "已下载".equals(pageState.getText().toString())));
		Video done = db.findAll(Video.class).get(0);
		assertEquals(4, done.getDownloadState());
		assertEquals(64 * 1024, new File(done.getLocalVideoPath()).length());

		page.findViewById(R.id.rl_exercise_video_download).performClick();
		Intent list = shadowOf(page).getNextStartedActivity();
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class, list).setup().get();
		ListView rows = activity.findViewById(R.id.lv_download);
		assertEquals("下载完成", rowState(rows, 0));
		shadowOf(rows).performItemClick(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertFalse(play.getBooleanExtra("isShowZan", true));
		assertEquals(done.getLocalVideoPath(), ((Video) play.getSerializableExtra("video")).getLocalVideoPath());
	}

	/**
	 * States: a waiting row pauses; on mobile data resuming asks first, then the download goes on
	 * from the bytes already there (Range); edit, check and delete remove the row and the file.
	 */
	@Test
	public void pauseResumeOnMobileDataAndDelete() throws Exception {
		VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
		Video video = queue(1002);
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_download);
		shadowOf(list).performItemClick(0);
		assertEquals("暂停下载", rowState(list, 0));
		assertEquals(3, state(1002));

		File file = new File(DownloadPaths.buildLocalPath(video.getVideoPath(), app.getPackageName(), video));
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[1000]);
		}
		VideoPlayTest.network(ConnectivityManager.TYPE_MOBILE);
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals("等待下载", rowState(list, 0));
		runService();
		assertTrue(AppTestSupport.waitFor(() -> "下载完成".equals(rowState(list, 0))));
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertEquals(64 * 1024, bytes.length);
		assertArrayEquals(new byte[1000], Arrays.copyOf(bytes, 1000));

		activity.findViewById(R.id.rl_rightbar).performClick();
		shadowOf(list).performItemClick(0);
		assertEquals("1", ((TextView) activity.findViewById(R.id.tv_delete_num)).getText().toString());
		activity.findViewById(R.id.ll_delete).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_download_no_item).getVisibility());
		assertEquals(0, state(1002));
		assertTrue(AppTestSupport.waitFor(() -> !file.exists()));
	}

	/**
	 * WiFi rules, as the manifest's network receiver gets them: leaving WiFi parks the queue (state
	 * 6); WiFi back requeues and downloads it.
	 */
	@Test
	public void queueWaitsForWifi() throws Exception {
		VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
		queue(1003);
		shadowOf(app).clearStartedServices();
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_download);
		service = Robolectric.buildService(DownloadService.class).create();

		VideoPlayTest.network(ConnectivityManager.TYPE_MOBILE);
		new MyNetChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppTestSupport.waitFor(() -> "暂停下载".equals(rowState(list, 0))));
		assertEquals(6, state(1003));

		VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
		new MyNetChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppTestSupport.waitFor(() -> "下载完成".equals(rowState(list, 0))));
		assertEquals(4, state(1003));
	}

	/**
	 * Under Android 14's rule for receivers (an app targeting 34 must say whether one is exported),
	 * the list, the page and the service start, and the list still hears the download finish.
	 */
	@Test
	public void receiversRegisterUnderAndroid14() throws Exception {
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
			queue(1004);
			VideoPlayTest.page(2001);
			ListView list = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get().findViewById(R.id.lv_download);
			runService();
			assertTrue(AppTestSupport.waitFor(() -> "下载完成".equals(rowState(list, 0))));
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
	}
}
