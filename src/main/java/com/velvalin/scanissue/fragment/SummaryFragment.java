/*
 * Answer-sheet page of a practice run hosted by LearningDetailActivity. A grid adapter over the
 * activity's exercise details shows each question, and tapping one moves the pager to it. The
 * commit button saves the exercise locally, sends it to the server when a user is logged in, opens
 * LearningTranscriptActivity with the results and closes the practice screen.
 */
package com.velvalin.scanissue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvalin.scanissue.LearningDetailActivity;
import com.velvalin.scanissue.LearningTranscriptActivity;
import com.velvalin.scanissue.R;
import com.velvalin.scanissue.adapter.LearningResultAdapter;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.presenter.ExerciseHistoryPresenter;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.ExerciseUtil;
import com.velvalin.scanissue.utils.UserManager;

/**
 * 答题卡：各题是否已答，点题号回到该题；交卷后记入练习记录（已登录时也交给服务器）并打开成绩单
 */
public class SummaryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private LearningResultAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_summary, container, false);
		adapter = new LearningResultAdapter(getActivity(), ((LearningDetailActivity) getActivity()).getExerciseDetails());
		GridView grid = (GridView) view.findViewById(R.id.gv_learning_result);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		view.findViewById(R.id.btn_learning_result_commit).setOnClickListener(this);
		return view;
	}

	/** 翻到答题卡时按最新的作答刷新 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The adapter is null until onCreateView runs, and the pager can set the visibility hint
		// before that, hence the check.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((LearningDetailActivity) getActivity()).scrollToPage(position);
	}

	@Override
	public void onClick(View v) {
		LearningDetailActivity activity = (LearningDetailActivity) getActivity();
		Exercise exercise = activity.getExercise();
		// The local save comes first and runs whether or not anyone is logged in.
		ExerciseHistoryPresenter.save(activity, exercise);
		// 已登录时作答也交给服务器，练习记录从服务器读出
		if (UserManager.getInstance(activity).isLoggedIn()) {
			// The callback is given the application context, which outlives this activity after
			// the finish below.
			ChapterRequest.saveExercise(activity, exercise, new RequestCallback(activity.getApplicationContext()));
		}
		Intent i = new Intent(activity, LearningTranscriptActivity.class);
		// The correct count is worked out here from the details as they stand when the user
		// commits.
		i.putExtra("totalCorrectAnswer", ExerciseUtil.countCorrect(activity, exercise.getExerciseDetailVOList()));
		i.putExtra("subject", activity.buildSubject().getSubject());
		i.putExtra("subjectName", activity.buildSubject().getSubjectName());
		i.putExtra("enterUITime", activity.getEnterTime());
		i.putExtra("exerciseId", exercise.getExerciseId());
		i.putExtra("educational", activity.getEducational());
		i.putExtra("completeIssueTime", activity.getTimerText());
		i.putExtra("mLearningExercise", exercise);
		i.putExtra("intentExerciseTranscript", 2);
		activity.startActivity(i);
		// Finishing removes the practice screen, so going back from the transcript does not return
		// to the questions.
		activity.finish();
	}
}
