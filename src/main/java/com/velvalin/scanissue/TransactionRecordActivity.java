/*
 * Lists transaction records in a pull-to-refresh list, with a TransactionRecordLoader data source
 * and an adapter joined through an MVCUltraHelper. initData configures the refresh header and the
 * helper and then starts the first load. initListeners needs the loader that initData creates.
 * Item taps and long taps go to handlers built on this activity, and showRecordDetail opens a
 * delete dialog for one record. The list reloads when REQUEST_CODE_REFRESH comes back with
 * RESULT_OK_REFRESH, or when the loading view is tapped, and onDestroy releases the helper.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvalin.scanissue.adapter.TransactionRecordAdapter;
import com.velvalin.scanissue.datasource.TransactionRecordLoader;
import com.velvalin.scanissue.loadview.RechargeLoadViewFactory;
import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class TransactionRecordActivity extends BaseActivity implements
		View.OnClickListener, TransactionRecordLoader.OnPageListener {

	/**
	 * Both constants are 1. onActivityResult reloads only when a started screen returns this exact
	 * pair.
	 */
	public static final int REQUEST_CODE_REFRESH = 1;
	public static final int RESULT_OK_REFRESH = 1;


	@ViewInject(R.id.transaction_record)
	private ListView listView;

	@ViewInject(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout refreshLayout;

	com.shizhefei.mvc.MVCHelper<com.shizhefei.mvc.data.Data1<List<TransactionRecord>>> listLoader;
	private TransactionRecordLoader presenter;
	TransactionRecordAdapter adapter;
	BaseRequestCallBack requestCallback = new DeleteRecordHandler(this, context);

	List<TransactionRecord> records;
	TransactionRecord selectedRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_transaction_record;
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.mipmap.image_back_icon);
		setAttachText("交易记录");
	}

	@Override
	protected void initData() {
		PtrClassicDefaultHeader header1 = new PtrClassicDefaultHeader(
				getApplicationContext());
		// The header stays at least 800 ms while loading and takes 800 ms to close, so a fast
		// reply does not make it flicker.
		refreshLayout.setLoadingMinTime(800);
		refreshLayout.setDurationToCloseHeader(800);
		refreshLayout.setHeaderView(header1);
		refreshLayout.addPtrUIHandler(header1);

		// These are static settings on MVCUltraHelper, set before the helper instance below is
		// created.
		com.shizhefei.mvc.MVCUltraHelper.setLoadViewFractory(new RechargeLoadViewFactory(getApplicationContext()));
		com.shizhefei.mvc.MVCUltraHelper.setPullToRefreshEnabled(true);
		listLoader = new com.shizhefei.mvc.MVCUltraHelper<>(refreshLayout);

		presenter = new TransactionRecordLoader(context);
		listLoader.setDataSource(presenter);

		adapter = new TransactionRecordAdapter(context);
		listLoader.setAdapter(adapter);
		// Starts the first load.
		listLoader.refresh();
	}

	@Override
	protected void initListeners() {
		// presenter is created in initData, so initData must run before this method.
		presenter.setListener(this);
		listView.setOnItemClickListener(new TransactionItemClickListener(this));

		listView.setOnItemLongClickListener(new TransactionItemLongClickListener(this));
	}

	void showRecordDetail(TransactionRecord record) {
		// Opens the DeleteRecordTask delete dialog for the given record.
		DeleteRecordTask task = new DeleteRecordTask(this, record);
		task.showDelete(this);
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtils.d("onActivityResult resultCode = " + resultCode);
		LogUtils.d("onActivityResult requestCode = " + requestCode);
		switch (requestCode) {
		case REQUEST_CODE_REFRESH:
			if (resultCode == RESULT_OK_REFRESH) {
				// The reload is skipped if the list view was never injected.
				if (null != listView) {
					listLoader.refresh();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(boolean isEmpty) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the loading view retries the load.
		case R.id.loading:
			listLoader.refresh();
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper when the screen is destroyed.
		listLoader.destory();
	}

}
