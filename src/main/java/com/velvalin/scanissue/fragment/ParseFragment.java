/*
 * Review page for one answered question. It takes the detail at its index from the hosting
 * LearningDetailVideoParseActivity, draws it with QuestionFragment.showQuestion and disables every
 * option. It then fills the analysis view with HTML built from the correct answer, the chosen
 * answer and each non-stem answer detail.
 */
package com.velvalin.scanissue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvalin.scanissue.LearningDetailVideoParseActivity;
import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.utils.StringUtils;

/**
 * 一道题的解析：题目与所选答案（不可再选），正确答案和各项解析
 */
public class ParseFragment extends Fragment {

	/**
	 * The index is kept in the arguments so a recreated fragment still knows which detail to show.
	 */
	public static ParseFragment newInstance(int index) {
		ParseFragment fragment = new ParseFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be LearningDetailVideoParseActivity, or this cast throws.
		ExerciseDetailVO detail = ((LearningDetailVideoParseActivity) getActivity()).getExerciseDetailVOs()
				.get(getArguments().getInt("index"));
		View view = inflater.inflate(R.layout.fragment_question, container, false);
		RadioGroup options = QuestionFragment.showQuestion(view, detail);
		for (int i = 0; i < options.getChildCount(); i++) {
			options.getChildAt(i).setEnabled(false);
		}
		String chosen = detail.getChosenAnswer();
		// Parts are joined with <br> because the text goes through Html.fromHtml. Answer B with no
		// choice gives "正确答案：B<br>你的答案：未作答".
		StringBuilder text = new StringBuilder("正确答案：" + detail.getAnswerDetailVO().getAnswer() + "<br>你的答案："
				+ (StringUtils.isEmpty(chosen) ? "未作答" : chosen));
		if (detail.getAnswerDetailVO().getAnswerDetailList() != null) {
			for (AnswerDetail item : detail.getAnswerDetailVO().getAnswerDetailList()) {
				// Type 0 is the question stem, which showQuestion has already drawn, so it is left
				// out of the analysis.
				if (item.getType() != 0) {
					text.append("<br>【").append(item.getTitle()).append("】").append(item.getContent());
				}
			}
		}
		TextView analysis = (TextView) view.findViewById(R.id.tv_question_analysis);
		analysis.setVisibility(View.VISIBLE);
		analysis.setText(Html.fromHtml(text.toString()));
		return view;
	}
}
