/*
 * Checks praise, collect and share on the explanation page against a server each test starts and
 * stops itself, with WiFi reported as the network. Pages come from VideoPlayTest.page. Collect is
 * checked on screen and also by asking the server's collection list through PayTestSupport.call.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalin.scanissue.request.ApiRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The explanation page: praise, collect and share a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void ownServer() {
		PayTestSupport.startOwnServer();
		VideoPlayTest.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void sharedServer() {
		PayTestSupport.stopOwnServer(app);
	}

	static String text(ExerciseVideoActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	String collections() {
		// Asks for the first 20 collected videos of any subject, passing an empty subject,
		// starting at offset 0.
		return PayTestSupport.call(app, cb -> ApiRequestFactory.createCollectionBySubjectRequest(app, 0, 20, "", cb));
	}

	/** Praise needs no login; the count rises and the button locks. */
	@Test
	public void praiseRaisesCount() {
		ExerciseVideoActivity page = VideoPlayTest.page(2001);
		// The expected count is read before the click, so the test relies on no fixed number. A
		// label of "12", for example, expects "13".
		String praised = "" + (Integer.parseInt(text(page, R.id.tv_num_zan)) + 1);
		page.findViewById(R.id.rl_exercise_video_zan).performClick();
		assertTrue(AppTestSupport.waitFor(() -> praised.equals(text(page, R.id.tv_num_zan))));
		assertEquals("已赞", text(page, R.id.tv_zan));
		// After a praise the button is no longer clickable, so the video cannot be praised twice.
		assertFalse(page.findViewById(R.id.rl_exercise_video_zan).isClickable());
	}

	/** Collect asks for login first; then it collects into the server's collections and uncollects. */
	@Test
	public void collectAfterLoginThenUncollect() {
		ExerciseVideoActivity page = VideoPlayTest.page(2001);
		page.findViewById(R.id.rl_exercise_video_collect).performClick();
		// With no user, collect only starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		PayTestSupport.login(app, "13800000000");
		page.findViewById(R.id.rl_exercise_video_collect).performClick();
		assertTrue(PayTestSupport.toast("收藏成功"));
		assertEquals("已收藏", text(page, R.id.tv_collect));
		// The server's JSON list must now contain the video's relationship id, and it must be gone
		// after uncollecting.
		assertTrue(collections().contains("\"relationshipId\":2001"));

		page.findViewById(R.id.rl_exercise_video_collect).performClick();
		assertTrue(PayTestSupport.toast("取消收藏成功"));
		assertEquals("收藏", text(page, R.id.tv_collect));
		assertFalse(collections().contains("\"relationshipId\":2001"));
	}

	/**
	 * The share icon opens the platforms over a dimmed page; WeChat is not installed; a Sina
	 * share goes to the share service, which answers unshared (-1); each pick closes the popup.
	 */
	@Test
	public void shareOffersPlatforms() {
		ExerciseVideoActivity page = VideoPlayTest.page(2001);
		page.findViewById(R.id.rightbar_img).performClick();
		// The popup is read from the application shadow's latest popup window.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The page is dimmed to alpha 0.5 while the popup shows, and it returns to 1 when a pick
		// closes the popup.
		assertEquals(0.5f, page.getWindow().getAttributes().alpha, 0);
		popup.getContentView().findViewById(R.id.share_text1).performClick();
		assertTrue(PayTestSupport.toast("你还没有安装微信"));
		assertFalse(popup.isShowing());
		assertEquals(1f, page.getWindow().getAttributes().alpha, 0);

		page.findViewById(R.id.rightbar_img).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_text5).performClick();
		// The share result is only written to the log under tag "TAG", so the test polls the log
		// for the error message ending in -1.
		assertTrue(AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
				.anyMatch(log -> log.msg.equals("onComplete----发生错误：没有授权-1"))));
	}
}
