/*
 * Tests the collection screens against the running server, with every test starting from the same
 * three collections. Before each test it logs in, cancels relationship ids 2001 to 2007 and
 * collects 2001, 2002 and 2005 again. After each test it cancels them all and logs out. collect
 * sends one request through ApiRequestFactory and blocks until a callback answers. openMaths opens
 * the 数学 list and waits for its rows to load.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** My collections against the server stand-in: two videos of 数学 and one of 物理 collected. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@Before
	public void collectThree() {
		LearningTest.logIn();
		// Cancelling all seven ids first clears anything a failed run left behind, so the later
		// adds always start from none.
		collect(false, 2001, 2002, 2003, 2004, 2005, 2006, 2007);
		collect(true, 2001, 2002, 2005);
	}

	@After
	public void uncollectAll() {
		// Logs in again because deleteRefusedKeepsTheRow logs out mid-test, and it runs the same
		// cancel as the set-up.
		LearningTest.logIn();
		collect(false, 2001, 2002, 2003, 2004, 2005, 2006, 2007);
		logOut();
	}

	private static void logOut() {
		UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(RuntimeEnvironment.getApplication());
	}

	/**
	 * add chooses the collect request, and false chooses the cancel request; both get the same id
	 * list and callback.
	 */
	private static void collect(boolean add, Integer... relationshipIds) {
		// A one-element array, because a local captured by the anonymous callback must be
		// effectively final while the callback still has to write it.
		final String[] reply = new String[1];
		BaseRequestCallBack callback = new BaseRequestCallBack(RuntimeEnvironment.getApplication()) {
			@Override
			public void onResponse(ResponseInfo<Object> responseInfo) {
				reply[0] = responseInfo.result.toString();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure also fills reply, so the wait below ends on a refusal too; it proves
				// only that an answer came, not that it was a success.
				reply[0] = msg;
			}
		};
		if (add) {
			ApiRequestFactory.createCollectRequest(RuntimeEnvironment.getApplication(), Arrays.asList(relationshipIds), callback);
		} else {
			ApiRequestFactory.createCancelCollectRequest(RuntimeEnvironment.getApplication(), Arrays.asList(relationshipIds), callback);
		}
		assertTrue(AppTestSupport.waitFor(() -> reply[0] != null));
	}

	/**
	 * Code "SX" selects the subject; the name only travels with it in the Subject extra.
	 */
	private static MyCollectionListActivity openMaths() {
		Subject maths = new Subject();
		maths.setSubject("SX");
		maths.setSubjectName("数学");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectionListActivity.class).putExtra("subject", maths);
		MyCollectionListActivity list = Robolectric.buildActivity(MyCollectionListActivity.class, intent).setup().get();
		// The list loads asynchronously, so this waits for three adapter rows for the two 数学
		// videos; later tests see two after one video leaves and none after both.
		assertTrue(AppTestSupport.waitFor(() -> list.adapter.getCount() == 3));
		return list;
	}

	/** The subjects with collections, each opening its list. */
	@Test
	public void subjectsOfTheCollections() {
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> collection.adapter != null));
		assertEquals(2, collection.adapter.getCount());
		assertEquals("物理", collection.adapter.getItem(1).getSubjectName());
		// Position 1 is the second grid cell, whose Subject carries the code "WL" asserted below.
		collection.gridView.performItemClick(null, 1, 0);
		Intent intent = shadowOf(collection).getNextStartedActivity();
		assertEquals(MyCollectionListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("WL", ((Subject) intent.getSerializableExtra("subject")).getSubject());
	}

	/**
	 * The subject's videos under today's date; a row opens the explanation page, which un-collected it,
	 * so it leaves the list; the other is deleted in edit mode, and the list is empty.
	 */
	@Test
	public void videosOfASubjectEditedAndDeleted() {
		MyCollectionListActivity list = openMaths();
		// Today's date is expected because the collections were made in the set-up of this same
		// test.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				LearningTest.text(list.adapter.getView(0, null, list.listView), R.id.tv_video_collection_time));
		assertEquals("编辑", LearningTest.text(list.getTitleBarView(), R.id.rightbar));
		// Row 1 opens the explanation page for a result with request code 2, carrying that row's
		// Video.
		list.listView.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ExerciseVideoActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(2, open.requestCode);
		Video video = (Video) open.intent.getSerializableExtra("video");
		// The page's own un-collect is reproduced here: cancel on the server, then clear the flag
		// on the returned Video. The list drops the row even though the result code is
		// RESULT_CANCELED, so the drop is driven by the returned video's flag.
		collect(false, video.getRelationshipId());
		video.setIsCollect(false);
		shadowOf(list).receiveResult(open.intent, Activity.RESULT_CANCELED, new Intent().putExtra("video", video));
		assertEquals(2, list.adapter.getCount());

		// The right bar switches to edit mode and shows the bottom bar. Clicking a real row view
		// checks it, and ll_delete then deletes the checked row.
		list.getTitleBarView().findViewById(R.id.rl_rightbar).performClick();
		assertEquals(View.VISIBLE, list.bottomBar.getVisibility());
		list.listView.performItemClick(list.adapter.getView(1, null, list.listView), 1, 0);
		list.findViewById(R.id.ll_delete).performClick();
		assertTrue(AppTestSupport.waitFor(() -> list.adapter.getCount() == 0));
	}

	/** Favourites all removed elsewhere: the list's reload of its first page empties it. */
	@Test
	public void refreshAfterAllRemovedEmptiesTheList() {
		MyCollectionListActivity list = openMaths();
		// Removing all three on the server leaves the open list stale until setEmptyState(false)
		// makes it reload.
		collect(false, 2001, 2002, 2005);
		list.setEmptyState(false);
		assertTrue(AppTestSupport.waitFor(() -> list.adapter.getCount() == 0));
	}

	/** A delete the server refuses (the login has gone) shows the failure and keeps the row. */
	@Test
	public void deleteRefusedKeepsTheRow() {
		MyCollectionListActivity list = openMaths();
		// Logging out first makes the server refuse the delete, so the toast appears and all three
		// rows stay.
		logOut();
		list.getTitleBarView().findViewById(R.id.rl_rightbar).performClick();
		list.listView.performItemClick(list.adapter.getView(1, null, list.listView), 1, 0);
		list.findViewById(R.id.ll_delete).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, list.adapter.getCount());
	}
}
