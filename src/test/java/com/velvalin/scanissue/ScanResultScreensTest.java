package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens a scanned or searched code opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultScreensTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@After
	public void logOut() {
		UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(RuntimeEnvironment.getApplication());
	}

	/** The scanner looks the code up and the navigator starts a screen: that start. */
	private static Intent lookUp(String code) {
		ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scanner.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null));
		return shadowOf(scanner).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, String code) {
		Intent intent = lookUp(code);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String page(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Each kind of answer opens its screen: a book, a question with one, several or no videos (with a
	 * teacher, or with none: mid 0), a paper; an unknown code keeps the scanner scanning.
	 */
	@Test
	public void eachScanTypeOpensItsScreen() {
		assertEquals(BookActivity.class.getName(), lookUp("B001").getComponent().getClassName());
		assertEquals(ExerciseVideoActivity.class.getName(), lookUp("Q101").getComponent().getClassName());
		Intent several = lookUp("Q102");
		assertEquals(ScanResultActivity.class.getName(), several.getComponent().getClassName());
		assertEquals("Q102", several.getStringExtra("code"));
		Intent teacherOnly = lookUp("Q103");
		assertEquals(ExerciseVideoActivity.class.getName(), teacherOnly.getComponent().getClassName());
		Video video = (Video) teacherOnly.getSerializableExtra("video");
		assertEquals(504, video.getTeacher().getMid());
		assertEquals(0, video.getRelationshipId());
		assertEquals(ScanResultAnswerActivity.class.getName(), lookUp("Q104").getComponent().getClassName());
		assertEquals(PaperActivity.class.getName(), lookUp("P001").getComponent().getClassName());

		ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scanner.handleDecode(new Result("Z999", null, null, BarcodeFormat.QR_CODE), null);
		assertTrue(AppTestSupport.waitFor(() -> "未识别到有效的二维码".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(scanner.isFinishing());
	}

	/** The book with its price; logged out the buy button asks for login, logged in it buys the book. */
	@Test
	public void bookPageBuysAfterLogin() {
		BookActivity book = open(BookActivity.class, "B001");
		assertEquals("七年级数学（上）同步练习", text(book, R.id.title));
		assertEquals("￥30.0", text(book, R.id.price));
		book.findViewById(R.id.buy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

		LearningTest.logIn();
		book = open(BookActivity.class, "B001");
		book.findViewById(R.id.buy).performClick();
		Intent buy = shadowOf(book).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(1, ((com.velvalin.scanissue.model.Book) buy.getSerializableExtra("book")).getBookid());
	}

	/** Several teachers' videos are listed; a row opens that teacher's explanation. */
	@Test
	public void teacherListOpensAVideo() {
		ScanResultActivity list = open(ScanResultActivity.class, "Q102");
		ListView teachers = (ListView) list.findViewById(R.id.issueteacher);
		assertEquals(3, teachers.getAdapter().getCount());
		View row = teachers.getAdapter().getView(2, null, teachers);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_teachername)).getText().toString());
		teachers.performItemClick(row, 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ExerciseVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2004, ((Video) next.getSerializableExtra("video")).getRelationshipId());
	}

	/** A question with no video shows its answer and analysis. */
	@Test
	public void answerPageShowsAnswerAndAnalysis() {
		ScanResultAnswerActivity answer = open(ScanResultAnswerActivity.class, "Q104");
		assertTrue(text(answer, R.id.issuetitle).startsWith("用10N的力"));
		assertTrue(page(answer, R.id.tv_answer).contains("10N，方向向左"));
		assertTrue(page(answer, R.id.tv_answer_detail).contains("【分析】箱子静止"));
	}

	/**
	 * A free video shows its teacher, answer and analysis with the play button; a video to buy
	 * shows the buy panel with the offers its book is sold by (B003: per question only).
	 */
	@Test
	public void explanationPageShowsPlayOrBuy() {
		assertTrue(AppTestSupport.waitFor(() -> CoinPriceManager.getInstance().getPrice() > 0));
		ExerciseVideoActivity free = open(ExerciseVideoActivity.class, "Q101");
		assertEquals("李华", text(free, R.id.tv_tea_name));
		assertTrue(page(free, R.id.tv_answer).contains("<p>4</p>"));
		assertTrue(page(free, R.id.tv_answer_detail).contains("【解答】(-3)+5-(-2)"));
		assertEquals(View.VISIBLE, free.findViewById(R.id.iv_play_video).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.pay_ll).getVisibility());

		ExerciseVideoActivity paid = open(ExerciseVideoActivity.class, "Q106");
		assertEquals(View.GONE, paid.findViewById(R.id.iv_play_video).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_ll).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.payissue_rl).getVisibility());
		assertEquals(View.GONE, paid.findViewById(R.id.paybook_rl).getVisibility());
		assertTrue(text(paid, R.id.issue_price).startsWith("￥0.3"));
	}

	/** A link to an explanation resolves to the page, which loads the video its relationshId names. */
	@Test
	public void explanationLinkOpensPage() {
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://t.appserver.example/html/ttst/?relationshId=2004"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
		assertEquals(ExerciseVideoActivity.class.getName(), target.name);
		ExerciseVideoActivity page = Robolectric.buildActivity(ExerciseVideoActivity.class,
				link.setClassName(target.packageName, target.name)).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> page.video != null));
		assertEquals(2004, page.video.getRelationshipId());
	}

	/** Download news reaching a linked page whose video never came (an unknown id) leaves the page open. */
	@Test
	public void linkedPageWithoutVideoTakesDownloadNews() {
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://t.appserver.example/html/ttst/?relationshId=9999"));
		ExerciseVideoActivity page = Robolectric.buildActivity(ExerciseVideoActivity.class,
				link.setClass(RuntimeEnvironment.getApplication(), ExerciseVideoActivity.class)).setup().get();
		Video other = new Video();
		other.setVideoId(1);
		page.sendBroadcast(new Intent("DOWNLOAD_SUCCESS").putExtra("video", other));
		page.sendBroadcast(new Intent("DeleteVideo").putIntegerArrayListExtra("com.velvalin.scanissue.adapter.videoIds",
				new java.util.ArrayList<>(java.util.Arrays.asList(1))));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, page.video);
		assertFalse(page.isFinishing());
	}

	/** A paper lists its questions; a question row is looked up and opens its result. */
	@Test
	public void paperRowsOpenTheirQuestions() {
		PaperActivity paper = open(PaperActivity.class, "P001");
		ListView issues = (ListView) paper.findViewById(R.id.issues);
		assertEquals(2, issues.getAdapter().getCount());
		issues.performItemClick(null, 1, 1);
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null));
		Intent next = shadowOf(paper).getNextStartedActivity();
		assertEquals(ExerciseVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2007, ((Video) next.getSerializableExtra("video")).getRelationshipId());
	}
}
