/*
 * Lists the issues from a ScanResult passed in the intent under "scanresult", or shows an empty
 * layout when there are none. initData pulls the issue list out of the result, and setupViews
 * chooses between the list and the empty layout. Tapping a row is handled by
 * PaperItemClickListener.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvalin.scanissue.adapter.IssueAdapter;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PaperActivity extends BaseActivity {
	@ViewInject(R.id.ll_no_issue)
	private LinearLayout noIssueLayout;

	@ViewInject(R.id.issues)
	private ListView issueList;
	
	List<Issue> issues;
	
	BaseRequestCallBack issueCallback = new PaperScanCallback(this, this);
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		setMiddleText("题目");
		setLeftIcon(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_paper;
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
		// If the intent holds no result, issues stays null and setupViews shows the empty layout.
		if(getIntent()!=null){
			ScanResult result=(ScanResult) getIntent().getExtras().getSerializable("scanresult");
			if(result!=null){
				issues=result.getIssues();
			}
		}
	}

	@Override
	protected void setupViews() {
		// A null list and an empty list both take the empty branch; only a non-empty list gets an
		// adapter and click listener.
		if(issues!=null&&issues.size()>0){
			noIssueLayout.setVisibility(View.GONE);
			issueList.setVisibility(View.VISIBLE);
			issueList.setAdapter(new IssueAdapter(context, issues));
			// Row taps are handled by PaperItemClickListener, built with this activity.
			issueList.setOnItemClickListener(new PaperItemClickListener(this));
		}else{
			noIssueLayout.setVisibility(View.VISIBLE);
			issueList.setVisibility(View.GONE);
		}
	}
}
