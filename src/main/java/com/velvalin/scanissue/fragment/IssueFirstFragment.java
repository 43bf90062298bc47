/*
 * Fragment that shows one question title. It reads the serialized issueList and the page index
 * from its arguments and returns a padded TextView holding the formatted title.
 */
package com.velvalin.scanissue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.UiUtils;

import java.util.List;

/**
 * 知识点的一道习题：参数issueList中第page道的题干
 */
public class IssueFirstFragment extends Fragment {

	/** 讲解老师信息的容器 */
	LinearLayout teacherView;

	public void setTeacherView(LinearLayout teacherView) {
		this.teacherView = teacherView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both arguments must be set before the view is created, and a page outside the list
		// throws IndexOutOfBoundsException.
		List<Issue> issues = (List<Issue>) getArguments().getSerializable("issueList");
		Issue issue = issues.get(getArguments().getInt("page"));
		TextView titleView = new TextView(getActivity());
		int padding = UiUtils.dpToPx(getActivity(), 10);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setText(StringUtils.formatText(issue.getQuestionTitle()));
		// The TextView is the fragment's whole view.
		return titleView;
	}
}
