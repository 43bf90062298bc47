/*
 * Shows the user's scan-search history as a pull-to-refresh list with pinned section headers.
 * MVCUltraHelper loads it with SelectionManager as the data source, and ScanRecordAdapter draws
 * it. The title-bar button toggles an edit mode in which pull-to-refresh is off and a bottom bar
 * offers select-all and delete. The adapter reports edit and selection changes back through the
 * callback interfaces implemented here. Rows can be collected or uncollected through
 * ChapterRequest once a user is logged in and a network is up. The activity is registered on
 * EventBus from onCreate to onDestroy, so a posted Video triggers a CollectRefreshEvent.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.ScanRecordAdapter;
import com.velvalin.scanissue.datasource.ScanDataSource;
import com.velvalin.scanissue.event.CollectRefreshEvent;
import com.velvalin.scanissue.manager.SelectionManager;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.UserManager;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shizhefei.mvc.data.Data3;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanRecordActivity extends BaseActivity implements
		View.OnClickListener, ScanRecordAdapter.CollectListener, ScanRecordAdapter.SelectionCallback,
		SelectionManager.SelectionListener {
	/**
	 * Request code for the login screen started from onCollectClick.
	 */
	private static final int REQUEST_LOGIN = 3;

	private ScanDataSource dataSource;
	@ViewInject(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout refreshLayout;
	@ViewInject(R.id.pinned_header_list_view)
	PinnedHeaderListView listView;
	@ViewInject(R.id.ll_allAndDelete)
	LinearLayout llAllAndDelete;

	@ViewInject(R.id.rl_chooseAll)
	RelativeLayout chooseAllLayout;
	@ViewInject(R.id.cb_chooseAll)
	CheckBox chooseAllBox;
	@ViewInject(R.id.ll_delete)
	LinearLayout deleteLayout;
	@ViewInject(R.id.iv_delete)
	ImageView ivDelete;
	@ViewInject(R.id.tv_delete)
	TextView tvDelete;
	@ViewInject(R.id.tv_delete_num)
	TextView tvDeleteNum;
	/**
	 * Attached to the CollectRefreshEvent in postSelectionEvent when non-null; selectedBook is not
	 * attached there.
	 */
	private Video selectedVideo;
	private Book selectedBook;
	private Issue selectedIssue;
	SelectionManager selectionManager;
	ScanResult clickedResult;
	String extra;
	
	/**
	 * Type code sent with collect and cancelCollect for records whose scan type is 4.
	 */
	private final int defaultScanType = 4;
	RequestCallback defaultCallback = new CollectCallback(this, this);
	ScanRecordAdapter adapter;
	/**
	 * Drives loading and refresh. Its data has three parts: a list of strings, a map from string
	 * to result lists, and a flat result list.
	 */
	MVCHelper<Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>> listController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStyleUtils.applyStyle(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// listController is created in initView, so this relies on initView having run.
		listController.destory();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_scan_record;
	}

	@Override
	protected void initView() {
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getApplicationContext());
		// Both values are milliseconds: the refresh indicator stays at least 800 ms and the header
		// takes 800 ms to close.
		refreshLayout.setLoadingMinTime(800);
		refreshLayout.setDurationToCloseHeader(800);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		dataSource = new ScanDataSource(getApplicationContext());
		// These setters are called on the class, so they set shared helper state rather than state
		// of this list's helper alone.
		MVCUltraHelper.setLoadViewFractory(dataSource);
		MVCUltraHelper.setPullToRefreshEnabled(true);
		listController = new MVCUltraHelper<Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>>(refreshLayout);
		selectionManager = new SelectionManager(mContext);
		// SelectionManager is both the list's data source and, once initListener runs, the source
		// of selection events.
		listController.setDataSource(selectionManager);
		adapter = new ScanRecordAdapter(mContext);
		listController.setAdapter(adapter);
		listController.refresh();
	}

	@Override
	protected void initTitleBar() {
		setTitleBarText("搜题记录");
		setLeftIcon(R.drawable.backimage_pressandup_bg);
		setRightText("编辑");
	}

	@Override
	protected void initListener() {
		if (adapter != null) {
			adapter.setUIListener(this);

			// 设置收藏监听器
			adapter.setCollectCallback(this);
		}
		
		deleteLayout.setOnClickListener(this);
		chooseAllLayout.setOnClickListener(this);
		
		// No null check here: selectionManager must already exist from initView.
		selectionManager.setSelectionListener(this);
		
		listView.setOnItemClickListener(new ResultItemClickListener(this));
		listView.setOnItemLongClickListener(new ResultItemLongClickListener(this));
	}

	final void showScanResult(ScanResult result) {
		ScanResultDialog d = new ScanResultDialog(this, result);
		d.showDelete(this);
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.rl_rightbar:
			Analytics.trackEvent(mContext, "record_edit_click");
			// Edit mode toggles only when there are records. The label is then read back from the
			// adapter, so it shows 完成 while editing and 编辑 after.
			if(selectionManager.getDataCount() != 0){
				adapter.setAdapterModel();
				setRightText(adapter.getIsEdit() ? "完成" : "编辑");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSelectionStateChanged(boolean isEdit, boolean isSelected) {
	}

	@Override
	public void onEditStateChanged(boolean isEdit) {
		if (!isEdit) {
			setBottomBarVisible(false);
		}
	}

	@Override
	public void setCollectVisible(boolean isShow) {
		if(isShow){
			setRightText(adapter.getIsEdit() ? "完成" : "编辑");
		}else{
			// When isShow is false, the bottom bar is made visible, since it receives !isShow.
			setBottomBarVisible(!isShow);
		}
	}

	@Override
	public boolean isAllSelected() {
		return chooseAllBox.isChecked();
	}

	@Override
	public void setSelectAll(boolean isSelectAll) {
		chooseAllBox.setText("全选");
		chooseAllBox.setChecked(isSelectAll);
	}

	@Override
	public void setEditMode(boolean inEdit) {
		// Pull-to-refresh stays off for the whole editing period and comes back when editing ends.
		MVCUltraHelper.setPullToRefreshEnabled(!inEdit);
		llAllAndDelete.setVisibility(inEdit ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void updateCheckedCount(boolean isEnable, int count) {
		// The delete control is clickable only when enabled. The count label is hidden when
		// disabled but its text is still set, so count 0 writes "0".
		deleteLayout.setClickable(isEnable);
		ivDelete.setImageResource(isEnable ? R.mipmap.download_can_delete : R.mipmap.download_un_delete);
		tvDelete.setTextColor(isEnable ? 0xff00b459 : 0xff999999);
		tvDeleteNum.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		tvDeleteNum.setText(count + "");
	}

	@Override
	public void setDeleteVisible(boolean isShow) {
		if(!isShow){
			setBottomBarVisible(false);
		}
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.setAdapterModel();
		}
	}
	
	public void setBottomBarVisible(boolean isVisible){
		llAllAndDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_delete:
			Analytics.trackEvent(mContext, "record_edit_delete");
			if (adapter != null) {
				// Deletes the selected records in the adapter, then reloads the list. A failure
				// while reloading is only printed, and the title label returns to 编辑 either way.
				adapter.deleteScanResult();
				try {
					listController.refresh();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
		
				setRightText("编辑");
			}
			break;
		case R.id.rl_chooseAll:
			Analytics.trackEvent(mContext, "record_edit_all");
			if (adapter != null) {
				// The checkbox state at click time, not a toggled value, is passed to chooseAll.
				adapter.chooseAll(chooseAllBox.isChecked());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCollectClick(ScanResult scanResult) {
		// Stored before any check, so it holds the last clicked record even when login is required
		// first.
		clickedResult = scanResult;
		Analytics.trackEvent(mContext, "record_collection_click");
		if (!UserManager.getInstance(mContext).isLoggedIn()) {
			gotoLogin();
		} else if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, R.string.error_net, Toast.LENGTH_SHORT)
					.show();
		} else {
			int scanType = scanResult.getScan_type();
			LogUtils.d("scanResult.getScan_type()-->"
					+ scanResult.getScan_type());
			// Type 1 sends a single question id with its subject, and type 4 sends a relationship
			// id with type code 4. Other types send nothing. isCollected chooses between cancel
			// and collect.
			switch (scanType) {
			case 1:
				List<Integer> preIds = new ArrayList<Integer>();
				preIds.add(scanResult.getQuestionId());
				if (scanResult.isCollected()) {
					// Type 1 requests don't store a handle in requestHandle, unlike the type 4
					// branch.
					ChapterRequest.cancelCollectQuestions(
							mContext, preIds, scanResult.getSubject(),
							cancelCollectCallback);
				} else {
					ChapterRequest.collectQuestions(
							mContext, preIds,scanResult.getSubject(),
							scanResult.getQuesRelationshipId(),
							collectCallback);
				}
				break;
			case 4:
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(scanResult.getRelationshipId());
				if (scanResult.isCollected()) {
					requestHandle = ChapterRequest.cancelCollect(this,
							ids, defaultScanType, cancelCollectCallback);
				} else {
					requestHandle = ChapterRequest.collect(this, ids,
							defaultScanType, collectCallback);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Field initializers run before any method can be called, so these are set even though they
	 * are declared below onCollectClick.
	 */
	private RequestCallback collectCallback = new CollectCallback(this, this);
	private RequestCallback cancelCollectCallback = new CancelCollectCallback(this, this);
	
	final void postSelectionEvent(){
		// Created with false, the event carries whichever of the selected video and issue are set;
		// if neither is set it is posted empty.
		CollectRefreshEvent refreshEvent = new CollectRefreshEvent(false);
		if(selectedVideo != null){
			refreshEvent.setVideo(selectedVideo);
		}
		if(selectedIssue != null){
			refreshEvent.setIssue(selectedIssue);
		}
		
		EventBus.getDefault().post(refreshEvent);
	}
	
	/**
	 * Any Video posted on EventBus while this activity is registered triggers a
	 * CollectRefreshEvent post.
	 */
	public void onEvent(Video video){
		postSelectionEvent();
	}

	private void gotoLogin() {
		Intent loginIntent = new Intent();
		loginIntent.setClass(mContext, LoginActivity.class);
		startActivityForResult(loginIntent, REQUEST_LOGIN);
	}

}
