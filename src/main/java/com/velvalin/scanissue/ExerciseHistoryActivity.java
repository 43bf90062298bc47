/*
 * Lists the user's exercise history in a pinned-header list with pull-to-refresh, and shows a
 * register prompt while no user is logged in. initData sets up the refresh header, installs the
 * load-view factory, makes ExerciseHistoryPresenter the data source and ExerciseHistoryAdapter the
 * adapter, then calls refresh for the first load. The paged data is a Data3 holding a string list,
 * a map from string to exercise lists, and an exercise list. initListener depends on the presenter
 * built in initData, so initData must run first.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.ExerciseHistoryAdapter;
import com.velvalin.scanissue.presenter.ExerciseHistoryPresenter;
import com.velvalin.scanissue.provider.PracticeRecordProvider;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Map;

public class ExerciseHistoryActivity extends BaseActivity implements
		ExerciseHistoryPresenter.ViewCallback {
	public static final int TYPE_PRIMARY = 2;
	public static final int TYPE_SECONDARY = 1;


	/**
	 * Filled from the layout through the ViewInject annotation rather than findViewById.
	 */
	@ViewInject(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout refreshFrame;
	@ViewInject(R.id.pinned_header_list_view)
	PinnedHeaderListView listView;
	
	@ViewInject(R.id.regist)
	TextView registButton;
	@ViewInject(R.id.ll_regist)
	RelativeLayout registLayout;
	
	/**
	 * 分页展示帮助类
	 */
	private MVCHelper<com.shizhefei.mvc.data.Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>> pagingHelper;
	private ExerciseHistoryPresenter presenter;
	ExerciseHistoryAdapter adapter;
	
	Exercise currentExercise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStyleUtils.applyStyle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exercise_history;
	}

	@Override
	protected void initData() {
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getApplicationContext());
		// Both set to 800 ms so even a fast load shows the header briefly and closes it smoothly.
		refreshFrame.setLoadingMinTime(800);
		refreshFrame.setDurationToCloseHeader(800);
		refreshFrame.setHeaderView(header);
		refreshFrame.addPtrUIHandler(header);
		// These setters are static, so they affect MVCUltraHelper globally, and they are called
		// before pagingHelper is constructed.
		MVCUltraHelper.setLoadViewFractory(new PracticeRecordProvider(getApplicationContext()));
		MVCUltraHelper.setPullToRefreshEnabled(true);
		pagingHelper = new MVCUltraHelper<com.shizhefei.mvc.data.Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>>(refreshFrame);
		presenter = new ExerciseHistoryPresenter(context);
		pagingHelper.setDataSource(presenter);
		adapter = new ExerciseHistoryAdapter(context);
		
		pagingHelper.setAdapter(adapter);		
		// Starts the first load from the presenter into the adapter.
		pagingHelper.refresh();
	}

	@Override
	protected void initTitleBar() {
		setTitleText("练习记录");
		setLeftImage(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected void initListener() {
		// presenter is created in initData; if this ran first it would still be null.
		presenter.attachView(this);
		listView.setOnItemClickListener(new ExerciseItemClickListener(this));
	}
	
	
	@Override
	public void onStateChanged(boolean isLoad, boolean isEmpty) {
	}
	
	@OnClick(R.id.regist)
	public void regist(View v){
		Analytics.trackEvent(context, "practicerecord_registerbutton_click");
		Intent i = new Intent();
		i.setClass(context, RegistActivity.class);
		startActivity(i);
	}
	
	

	@Override
	protected void onTitleBarItemClicked(View button) {
		switch (button.getId()) {
		case R.id.left_layout:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so the prompt hides once the user returns logged in.
		if(!UserManager.getInstance(context).isLoggedIn()){
			registLayout.setVisibility(View.VISIBLE);
		}else{
			registLayout.setVisibility(View.GONE);
		}
	}
	

}
