/*
 * One practice question page. It takes the detail at its argument index from
 * LearningDetailActivity, shows the stem and ticks any earlier choice. A new choice is saved as
 * the option's text, and the activity is then asked to move to the next page. showQuestion is
 * static so that ParseFragment can draw the same layout.
 */
package com.velvalin.scanissue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvalin.scanissue.LearningDetailActivity;
import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.ExerciseDetailVO;

/**
 * 练习中的一道题：题干和A-D选项，选中后记为所选答案并翻到下一页
 */
public class QuestionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private ExerciseDetailVO detail;

	public static QuestionFragment newInstance(int index) {
		QuestionFragment fragment = new QuestionFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		detail = ((LearningDetailActivity) getActivity()).getExerciseDetails().get(getCurrentIndex());
		View view = inflater.inflate(R.layout.fragment_question, container, false);
		// The listener is set only after showQuestion has ticked the saved answer, so restoring an
		// earlier choice is not taken as a new answer and does not turn the page.
		showQuestion(view, detail).setOnCheckedChangeListener(this);
		return view;
	}

	/** 题干为answerDetailList中type为0的一项；已选的答案勾上。返回选项组 */
	public static RadioGroup showQuestion(View view, ExerciseDetailVO detail) {
		if (detail.getAnswerDetailVO().getAnswerDetailList() != null) {
			for (AnswerDetail item : detail.getAnswerDetailVO().getAnswerDetailList()) {
				// If more than one item has type 0, the last one wins.
				if (item.getType() == 0) {
					((TextView) view.findViewById(R.id.tv_question_content)).setText(Html.fromHtml(item.getContent()));
				}
			}
		}
		RadioGroup options = (RadioGroup) view.findViewById(R.id.rg_question_options);
		for (int i = 0; i < options.getChildCount(); i++) {
			RadioButton option = (RadioButton) options.getChildAt(i);
			// An option is ticked only when its label equals the chosen answer exactly, such as
			// label "A" with choice "A"; a null choice ticks none.
			option.setChecked(option.getText().toString().equals(detail.getChosenAnswer()));
		}
		return options;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The stored answer is the option's visible label text.
		detail.setChosenAnswer(((RadioButton) group.findViewById(checkedId)).getText().toString());
		((LearningDetailActivity) getActivity()).scrollToPage(getCurrentIndex() + 1);
	}

	public int getCurrentIndex() {
		return getArguments().getInt("index");
	}
}
