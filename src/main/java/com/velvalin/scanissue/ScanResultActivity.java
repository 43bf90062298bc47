/*
 * Shows the videos for a scanned issue and fetches the rest of them page by page. handleIntent
 * takes the "scanresult" object from the Intent, shows its title and first videos, and calls
 * loadMoreData. That method requests the next page while the latest page held exactly 10 items;
 * otherwise it rebuilds the list and restores selectionIndex. Responses go to ScanResultCallback.
 * MediaHolder events received through EventBus either trigger a reload from page 0 or replace the
 * matching book or video inside scanResult.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.TeacherAdapter;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.state.MediaHolder;
import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

public class ScanResultActivity extends BaseActivity {

	private ListView teacherListView;
	ScanResult scanResult;
	/**
	 * Index of the most recently requested page; reset to 0 by handleIntent and reloadData, and
	 * incremented by loadMoreData.
	 */
	int page = 0;
	/**
	 * Number of items in the latest page, first taken from the Intent's video list; loadMoreData
	 * compares it with 10.
	 */
	int currentPageSize = 0;
	int selectionIndex = 0;
	private TextView issueTitleView;
	private String code;
	private TeacherAdapter teacherAdapter;
	/**
	 * True while a page request is pending; onEvent skips a reload request while it is set.
	 */
	private boolean loading = false;
	private BaseRequestCallBack requestCallback = new ScanResultCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d("ScanResultActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		setAttachText("扫描结果");
		setLeftIcon(R.drawable.backimage_pressandup_bg);
		findViews();
		handleIntent(getIntent());
		EventBus.getDefault().register(this);
	}

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_scan_result;
	}

	@Override
	protected void initTitleBar() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void reloadData() {
		// Marks a request as pending and restarts paging at page 0 for the same relationship code.
		loading = true;
		page = 0;
		LogUtils.d("page = " + page);
		ApiRequestFactory.createScanIssueRequest(context, scanResult.getIssue().getRelationshipCode(), page, requestCallback);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("ScanResultActivity onNewIntent");
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// With no Intent or no extras, the current list and fields stay unchanged.
		if (intent != null && intent.getExtras() != null) {
			scanResult = null;
			scanResult = (ScanResult) intent.getExtras().getSerializable("scanresult");
			code = intent.getStringExtra("code");
			LogUtils.d("code = " + code);
			if (scanResult != null) {
				LogUtils.d("sizeSum = " + scanResult.getVideosum());
				currentPageSize = scanResult.getVideos().size();
				page = 0;
				LogUtils.d("currentPageSize = " + currentPageSize);
				issueTitleView.setText(StringUtils.formatText(scanResult.getIssue().getQuestionTitle()));
				teacherListView.setCacheColorHint(0);
				teacherListView.setOnItemClickListener(new ScanResultItemClickListener(this));
				teacherAdapter = new TeacherAdapter(context, scanResult.getVideos());
				teacherListView.setAdapter(teacherAdapter);
				// Called at once, so a first page of exactly 10 videos immediately triggers the
				// request for page 1.
				loadMoreData();
			}
		}
	}
	
	final void loadMoreData() {
		LogUtils.d("loadMoreData currentPageSize = " + currentPageSize);
		// 因为一页10条，所以currentPageSize=10才有可能有下一页
		if (currentPageSize == 10) {
			loading = true;
			page++;
			LogUtils.d("loadMoreData page = " + page);
			ApiRequestFactory.createScanIssueRequest(context, scanResult.getIssue().getRelationshipCode(), page, requestCallback);
		} else { // 最后一页
			loading = false;
			// A new adapter over the accumulated list replaces the old one, and the saved position
			// is reapplied.
			teacherAdapter = new TeacherAdapter(context, scanResult.getVideos());
			teacherListView.setAdapter(teacherAdapter);
			teacherListView.setSelection(selectionIndex);
		}
	}

	private void findViews() {
		issueTitleView = (TextView) findViewById(R.id.issuetitle);
		teacherListView = (ListView) findViewById(R.id.issueteacher);
		teacherListView.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		}
	}

	public void onEvent(MediaHolder holder) {
		// A refresh request returns early, so any book or video in the same holder is not applied.
		if (holder.getEnabled()) { // 需要刷新视频列表
			LogUtils.d("need refresh data");
			if (! loading) {
				reloadData();
			}
			return;
		} 
		
		// 更新book对象
		if (holder.getBook() != null) {
			// The book is replaced only when its id matches the current book's id.
			if (holder.getBook().getBookid() == scanResult.getBook().getBookid()) {
				scanResult.setBook(holder.getBook());
			}
		}
		
		// 更新对应视频
		if (holder.getVideo() != null) {
			// Replaces the first video with the same relationship id. The adapter is rebuilt even
			// when no video matched.
			for (int i = 0; i < scanResult.getVideos().size(); i ++) {
				if (scanResult.getVideos().get(i).getRelationshipId() 
							== holder.getVideo().getRelationshipId()) {
					scanResult.getVideos().set(i, holder.getVideo());
					break;
				}
			}
			teacherAdapter = new TeacherAdapter(context, scanResult.getVideos());
			teacherListView.setAdapter(teacherAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
