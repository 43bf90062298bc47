/*
 * Drives the Learning tab through Robolectric against the running server. practise opens a
 * practice for a subject code and level, and answer picks an option and lets the pager turn.
 * handIn combines them: it answers a 高考数学 set of five (3 right, 2 wrong), commits it and returns
 * the intent meant for the transcript. Most tests build the transcript, parse and history screens
 * from that intent. Every test ends logged out, so a test needs logIn to see server-side answers.
 * The GlowingEdge shadow is set for the whole class through @Config.
 */
package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.velvalin.scanissue.fragment.QuestionFragment;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.model.ScratchPath;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.UserManager;

import org.apache.http.Header;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Learning tab's flow against the server stand-in: practise, score, history, parse, scratch pad. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LearningTest.GlowingEdge.class)
public class LearningTest {

	/** Host-side glue: Robolectric's EdgeEffect shadow turns the overscroll effect off; a device glows. */
	@Implements(EdgeEffect.class)
	public static class GlowingEdge {
		/**
		 * Replaces the shadow's getCurrentEdgeEffectBehavior with a fixed 0 for every test in this
		 * class.
		 */
		@Implementation
		protected int getCurrentEdgeEffectBehavior() {
			return 0;
		}
	}

	@BeforeClass
	public static void server() {
		// Started once per class; each test reuses it.
		AppTestSupport.startServer();
	}

	@After
	public void logOut() {
		// Clears the stored user after each test, so the next test starts logged out whatever this
		// one did.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(RuntimeEnvironment.getApplication());
	}

	/**
	 * Throws if the id is missing under root or is not a TextView, which makes a layout change
	 * fail loudly.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * subjectName is always "数学" whatever the code. setup() runs the create, start and resume
	 * steps, so the exercise request is already sent on return.
	 */
	static LearningDetailActivity practise(String subject, int educational) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningDetailActivity.class)
				.putExtra("subject", subject).putExtra("subjectName", "数学").putExtra("educational", educational)
				.putExtra("enterUITime", "1");
		return Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
	}

	/** Picks the right option of question i, or another one; the pager turns to the next page. */
	static void answer(LearningDetailActivity detail, int i, boolean right) {
		// The wrong letter is "B" when the answer is "A", and "A" otherwise. For an answer of "C",
		// right gives "C" and wrong gives "A". The option texts must be bare letters for this
		// match to hit.
		String answer = detail.getExerciseDetails().get(i).getAnswerDetailVO().getAnswer();
		String letter = right ? answer : "A".equals(answer) ? "B" : "A";
		for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
			// Several QuestionFragments can be live at once, so the one showing question i is
			// picked by its index, not by the pager position.
			if (page instanceof QuestionFragment && ((QuestionFragment) page).getCurrentIndex() == i) {
				RadioGroup options = (RadioGroup) page.getView().findViewById(R.id.rg_question_options);
				for (int o = 0; o < options.getChildCount(); o++) {
					if (((RadioButton) options.getChildAt(o)).getText().toString().equals(letter)) {
						options.getChildAt(o).performClick();
					}
				}
			}
		}
		// Moves the main looper 200 ms ahead so the page turn posted by the click runs before the
		// check; with no click made, the pager stays and the assert fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(i + 1, detail.viewPager.getCurrentItem());
	}

	/** A set of 高考数学 answered 3 right, 2 wrong and handed in: the transcript's start. */
	static Intent handIn() {
		// Level 2 with "SX" is the set of five; the count text is checked before answering so a
		// short set fails here, not in answer.
		LearningDetailActivity detail = practise("SX", 2);
		assertTrue(AppTestSupport.waitFor(() -> detail.exercise != null));
		assertEquals("5", text(detail.rootLayout, R.id.tv_learning_detail_issue_count));
		// Indices 0, 1 and 3 are right and 2 and 4 wrong, which gives the 3 of 5 that later tests
		// read back.
		boolean[] right = {true, true, false, true, false};
		for (int i = 0; i < 5; i++) {
			answer(detail, i, right[i]);
		}
		// After the fifth answer the pager rests on the result page. Its fragment has no fixed
		// index, so every fragment is searched for the commit button.
		for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
			if (page.getView() != null && page.getView().findViewById(R.id.btn_learning_result_commit) != null) {
				page.getView().findViewById(R.id.btn_learning_result_commit).performClick();
			}
		}
		assertTrue(detail.isFinishing());
		return shadowOf(detail).getNextStartedActivity();
	}

	/** The default level 高考 lists its subjects; choosing 中考 reloads them; a subject starts its practice. */
	@Test
	public void levelAndSubjectChoice() {
		LearningActivity learning = Robolectric.buildActivity(LearningActivity.class).setup().get();
		// Both the subjects and the two grade buttons arrive by request, so the wait covers both
		// before the default level's two subjects are counted.
		assertTrue(AppTestSupport.waitFor(() -> learning.subjects != null && learning.gradeButtons.size() == 2));
		assertEquals(2, learning.learningGrid.getAdapter().getCount());
		// Button 0 is 中考, which reloads to one subject, and clicking it starts the practice with
		// educational 1.
		learning.gradeButtons.get(0).performClick();
		assertTrue(AppTestSupport.waitFor(() -> learning.subjects.size() == 1));
		assertEquals("中考", text(learning.rootLayout, R.id.tv_grade));
		learning.learningGrid.performItemClick(learning.learningGrid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(learning).getNextStartedActivity();
		assertEquals(LearningDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("SX", intent.getStringExtra("subject"));
		assertEquals(1, intent.getIntExtra("educational", 0));
	}

	/** Five questions answered, 3 of them right, are handed in; the transcript gets the count. */
	@Test
	public void practiceHandsInTheSet() {
		Intent transcript = handIn();
		assertEquals(LearningTranscriptActivity.class.getName(), transcript.getComponent().getClassName());
		assertEquals(3, transcript.getIntExtra("totalCorrectAnswer", 0));
		// 2 marks a transcript opened straight from a hand-in; historyListsTheAttempt shows a
		// history row sending 1.
		assertEquals(2, transcript.getIntExtra("intentExerciseTranscript", 0));
		assertEquals(5, ((Exercise) transcript.getSerializableExtra("mLearningExercise")).getExerciseDetailVOList().size());
	}

	/** A level and subject the server has no exercises for keeps the retry bar; a retry asks again. */
	@Test
	public void practiceWithoutExercisesOffersRetry() {
		LearningDetailActivity detail = practise("WL", 1);
		// Keeps the first request's handle so the retry below can be told apart by identity.
		HttpHandler<Object> first = detail.request;
		assertTrue(AppTestSupport.waitFor(() -> first.getState() == HttpHandler.State.SUCCESS));
		// The request reaching SUCCESS does not yet mean its callback ran on the main thread, so
		// the looper is idled before the empty pager is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(detail.viewPager.getAdapter());
		assertEquals(View.VISIBLE, detail.topLayout.getVisibility());
		// The retry bar's loading view sends a new request, so detail.request becomes a different
		// handler.
		detail.findViewById(R.id.loading).performClick();
		assertNotSame(first, detail.request);
	}

	/** A stroke drawn on the scratch pad comes back (result code 1) and is handed to the next opening. */
	@Test
	public void scratchPadKeepsStrokes() {
		LearningDetailActivity detail = practise("SX", 2);
		detail.findViewById(R.id.iv_learning_detail_edit).performClick();
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, open).setup().get();
		View pad = sketch.findViewById(R.id.mpv_sketch);
		// Undo starts disabled because the pad has no strokes yet.
		assertFalse(sketch.undoButton.isEnabled());
		// Down, move and up make one stroke of three points, which the count at the end asserts.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 60, 0));
		// Undo then redo must enable each other's button and leave the stroke in place for the
		// result.
		sketch.undoButton.performClick();
		assertTrue(sketch.redoButton.isEnabled());
		sketch.redoButton.performClick();
		assertTrue(sketch.undoButton.isEnabled());
		// Leaving through the title bar's left button sets result code 1 with the strokes, and
		// receiveResult hands them to detail.
		sketch.getTitleBarView().findViewById(R.id.left_layout).performClick();
		assertEquals(1, shadowOf(sketch).getResultCode());
		Intent back = shadowOf(sketch).getResultIntent();
		shadowOf(detail).receiveResult(open, 1, back);
		detail.findViewById(R.id.iv_learning_detail_edit).performClick();
		// The second opening carries the kept strokes in the "addPoint" extra.
		ArrayList<ScratchPath> strokes = shadowOf(detail).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("addPoint");
		assertEquals(1, strokes.size());
		assertEquals(3, strokes.get(0).getPointCount());
	}

	/** A stroke that a second finger turns into a pan is kept as a stroke, so undo takes it back. */
	@Test
	public void pannedStrokeIsUndone() {
		LearningDetailActivity detail = practise("SX", 2);
		detail.findViewById(R.id.iv_learning_detail_edit).performClick();
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		View pad = sketch.findViewById(R.id.mpv_sketch);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A second finger down and up inside the stroke starts a pan. A single undo empties the
		// pad, which shows the stroke was still recorded as one.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_POINTER_UP, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10, 0));
		sketch.undoButton.performClick();
		assertTrue(sketch.redoButton.isEnabled());
		assertFalse(sketch.undoButton.isEnabled());
	}

	/** The transcript shows the count, a verdict per question and the recommended sets. */
	@Test
	public void transcriptAfterHandingIn() {
		// The rows follow handIn's pattern, so row 2 is wrong and row 3 right, and the recommended
		// sets load separately, hence the wait.
		LearningTranscriptActivity transcript = Robolectric.buildActivity(LearningTranscriptActivity.class, handIn()).setup().get();
		assertEquals("3", text(transcript.rootLayout, R.id.tv_learning_transcript_correctNum));
		assertEquals("5", text(transcript.rootLayout, R.id.tv_learning_transcript_totalNum));
		ListView rows = transcript.transcriptList;
		assertEquals("错误", text(rows.getAdapter().getView(2, null, rows), R.id.tv_learning_transcript_correction));
		assertEquals("正确", text(rows.getAdapter().getView(3, null, rows), R.id.tv_learning_transcript_correction));
		assertTrue(AppTestSupport.waitFor(() -> transcript.recommendExercises != null));
		assertEquals(2, transcript.recommendList.getAdapter().getCount());
		transcript.recommendList.performItemClick(null, 0, 0);
		Intent next = shadowOf(transcript).getNextStartedActivity();
		// The first recommendation leads to level 1 of the same subject code.
		assertEquals(1, next.getIntExtra("educational", 0));
		assertEquals("SX", next.getStringExtra("subject"));
	}

	/** The set handed in is in the history under today; its row opens its transcript (kept answers, logged out). */
	@Test
	public void historyListsTheAttempt() {
		// This hand-in is made logged out, so the history lists it from what the device kept and
		// shows registLayout.
		handIn();
		ExerciseHistoryActivity history = Robolectric.buildActivity(ExerciseHistoryActivity.class).setup().get();
		// Two adapter rows: the attempt is at position 1, as its title and the click below use.
		assertTrue(AppTestSupport.waitFor(() -> history.adapter.getCount() == 2));
		ListView list = history.listView;
		assertEquals("数学练习  答对3/5", text(history.adapter.getView(1, null, list), R.id.tv_exercise_history_title));
		assertEquals(View.VISIBLE, history.registLayout.getVisibility());
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(history).getNextStartedActivity();
		// A history row opens its transcript with mode 1, and those kept answers grade row 0 as
		// right.
		assertEquals(1, intent.getIntExtra("intentExerciseTranscript", 0));
		assertEquals(3, intent.getIntExtra("totalCorrectAnswer", 0));
		LearningTranscriptActivity transcript = Robolectric.buildActivity(LearningTranscriptActivity.class, intent).setup().get();
		assertEquals("正确", text(transcript.transcriptList.getAdapter().getView(0, null, transcript.transcriptList),
				R.id.tv_learning_transcript_correction));
	}

	/**
	 * The transcript's grading: a kept answer is trimmed and upper-cased before it is compared, an empty one
	 * is unanswered; logged in, a history transcript reads the set from the server, as dealt (unanswered).
	 */
	@Test
	public void transcriptGradingRules() {
		Intent intent = handIn();
		Exercise exercise = (Exercise) intent.getSerializableExtra("mLearningExercise");
		ExerciseDetailVO first = exercise.getExerciseDetailVOList().get(0);
		// The first answer is made lower-case and padded with spaces, yet still grades right, so
		// the comparison trims and upper-cases. The second is set empty, which shows as
		// unanswered.
		first.setChosenAnswer(" " + first.getAnswerDetailVO().getAnswer().toLowerCase() + " ");
		exercise.getExerciseDetailVOList().get(1).setChosenAnswer("");
		intent.putExtra("mLearningExercise", exercise).putExtra("intentExerciseTranscript", 1);
		LearningTranscriptActivity local = Robolectric.buildActivity(LearningTranscriptActivity.class, intent).setup().get();
		ListView rows = local.transcriptList;
		assertEquals("正确", text(rows.getAdapter().getView(0, null, rows), R.id.tv_learning_transcript_correction));
		assertEquals("未答", text(rows.getAdapter().getView(1, null, rows), R.id.tv_learning_transcript_correction));

		// The same intent, logged in, makes the transcript load the set from the server. This
		// hand-in was made logged out, so the server holds question 3 with an empty answer.
		logIn();
		LearningTranscriptActivity remote = Robolectric.buildActivity(LearningTranscriptActivity.class, intent).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> remote.exerciseDetailVOs != null));
		assertEquals(5, remote.exerciseDetailVOs.size());
		assertEquals("", remote.exerciseDetailVOs.get(3).getChosenAnswer());
	}

	/** Logged in, the hand-in also reaches the server, so the history transcript shows the answers given. */
	@Test
	public void loggedInHistoryShowsAnswers() {
		// Logged in, the hand-in is also uploaded, asynchronously. fromServer is polled until
		// question 1 has an answer, so the history screen below sees the answers given.
		logIn();
		int exerciseId = ((Exercise) handIn().getSerializableExtra("mLearningExercise")).getExerciseId();
		assertTrue(AppTestSupport.waitFor(() -> !fromServer(exerciseId).getExerciseDetailVOList().get(0).getChosenAnswer().isEmpty()));
		ExerciseHistoryActivity history = Robolectric.buildActivity(ExerciseHistoryActivity.class).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> history.adapter.getCount() == 2));
		history.listView.performItemClick(null, 1, 0);
		LearningTranscriptActivity transcript = Robolectric.buildActivity(LearningTranscriptActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> transcript.exerciseDetailVOs != null));
		ListView rows = transcript.transcriptList;
		// Rows 0 and 2 match handIn's right, then wrong, pattern, now read from the server.
		assertEquals("正确", text(rows.getAdapter().getView(0, null, rows), R.id.tv_learning_transcript_correction));
		assertEquals("错误", text(rows.getAdapter().getView(2, null, rows), R.id.tv_learning_transcript_correction));
	}

	/** The set as the server gives it back to the user logged in. */
	static Exercise fromServer(int exerciseId) {
		// Only onSuccess is overridden, so a failed request leaves reply null and the wait below
		// never sees a value.
		Exercise[] reply = new Exercise[1];
		ChapterRequest.requestExerciseDetail(RuntimeEnvironment.getApplication(), exerciseId,
				new RequestCallback(RuntimeEnvironment.getApplication()) {
					@Override
					public void onSuccess(List<Object> result, Header[] headers) {
						reply[0] = (Exercise) result.get(0);
					}
				});
		assertTrue(AppTestSupport.waitFor(() -> reply[0] != null));
		return reply[0];
	}

	/** The parse pages through the answers; an overscroll past the last opens the side menu, whose buttons leave. */
	@Test
	public void parseWithSideMenu() {
		LearningTranscriptActivity transcript = Robolectric.buildActivity(LearningTranscriptActivity.class, handIn()).setup().get();
		// The show-all button starts the parse with the handed-in set.
		transcript.findViewById(R.id.btn_learning_transcript_show_all).performClick();
		LearningDetailVideoParseActivity parse = Robolectric.buildActivity(LearningDetailVideoParseActivity.class,
				shadowOf(transcript).getNextStartedActivity()).setup().get();
		ExerciseDetailVO third = parse.getExerciseDetailVOs().get(2);
		parse.optionsParseViewPager.setCurrentItem(2);
		// Pager item 2 shows "3", because the question number is one-based.
		assertEquals("3", text(parse.rootLayout, R.id.tv_learning_detail_issue_which));
		for (Fragment page : parse.getSupportFragmentManager().getFragments()) {
			// The fragment for question 3 is found by its "index" argument, since the fragment
			// list's order is not the page order.
			if (page.getArguments().getInt("index") == 2) {
				assertTrue(text(page.getView(), R.id.tv_question_analysis).startsWith("正确答案：" + third.getAnswerDetailVO().getAnswer()
						+ "\n你的答案：" + third.getChosenAnswer()));
			}
		}
		// Jumping to the last page without smooth scrolling leaves the drawer locked closed until
		// an overscroll.
		parse.optionsParseViewPager.setCurrentItem(4, false);
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, parse.drawerLayout.getDrawerLockMode(Gravity.RIGHT));
		int[] swipe = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < swipe.length; i++) {
			// x runs 300, 200, 100, 0 over events 0 to 3, a leftward swipe past the last page that
			// unlocks the right drawer.
			parse.optionsParseViewPager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, swipe[i], 300 - i * 100, 100, 0));
		}
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, parse.drawerLayout.getDrawerLockMode(Gravity.RIGHT));
		// Continue finishes both the parse and the transcript under it and starts a new practice.
		// Back starts MainTabActivity with index 1.
		parse.continueButton.performClick();
		assertTrue(parse.isFinishing() && transcript.isFinishing());
		assertEquals(LearningDetailActivity.class.getName(), shadowOf(parse).getNextStartedActivity().getComponent().getClassName());
		parse.backButton.performClick();
		Intent main = shadowOf(parse).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("index", 0));
	}

	static void logIn() {
		PayTestSupport.login(RuntimeEnvironment.getApplication(), "13800000000");
	}
}
