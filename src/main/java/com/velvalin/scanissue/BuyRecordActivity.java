/*
 * Shows the user's purchase records in a pull-to-refresh list. initData binds a paging helper to
 * the refresh layout, with BuyRecordLoader as its data source and BuyRecordAdapter as its adapter,
 * and starts the first load. initListeners uses the loader created there, so it relies on initData
 * having run first. Item clicks and long clicks go to separate listener classes that are given
 * this activity. When a detail screen opened with REQUEST_DETAIL comes back with RESULT_DELETED,
 * the list is reloaded.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvalin.scanissue.adapter.BuyRecordAdapter;
import com.velvalin.scanissue.datasource.BuyRecordLoader;
import com.velvalin.scanissue.loadview.PurchaseLoadViewFactory;
import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class BuyRecordActivity extends BaseActivity implements View.OnClickListener, BuyRecordLoader.OnPageListener {

    @ViewInject(R.id.buyrecord_list)
    private ListView listView;

    @ViewInject(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout refreshLayout;

    List<BuyRecord> recordList;

    BuyRecordAdapter adapter;

    private BuyRecordLoader loader;

    /**
     * Request code for the detail screen. onActivityResult reacts only to this code.
     */
    public static final int REQUEST_DETAIL = 1;

    BuyRecord selectedRecord;

    /**
     * Result code that makes this list reload. BuyRecordDetailActivity also sets it after a
     * successful payment, so it means the records changed, not only that one was deleted.
     */
    public static final int RESULT_DELETED = 1;

    /**
     * Paging controller bound to the refresh layout. It calls the loader and pushes each page into
     * the adapter, and it is released in onDestroy.
     */
    MVCHelper<com.shizhefei.mvc.data.Data1<List<BuyRecord>>> pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initTitleBar() {
        setAttachText("购买记录");
        setLeftIcon(R.drawable.backimage_pressandup_bg);
    }

    @Override
    protected void initData() {
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getApplicationContext());
        // Keeps the header up for at least 800 ms and closes it over 800 ms, so a fast load does
        // not flash the header.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        // The header is also registered as a UI handler, so it receives the pull and refresh state
        // changes it draws.
        refreshLayout.addPtrUIHandler(header);

        // These are static settings. They are applied before the helper is built on the lines
        // below.
        com.shizhefei.mvc.MVCUltraHelper.setLoadViewFractory(new PurchaseLoadViewFactory(getApplicationContext()));
        com.shizhefei.mvc.MVCUltraHelper.setPullToRefreshEnabled(true);
        pager = new com.shizhefei.mvc.MVCUltraHelper<com.shizhefei.mvc.data.Data1<List<BuyRecord>>>(refreshLayout);
        loader = new BuyRecordLoader(context);
        pager.setDataSource(loader);
        adapter = new BuyRecordAdapter(context);
        pager.setAdapter(adapter);
        // Starts the first load. Later reloads come from a pull, a click on the loading view, or a
        // RESULT_DELETED return.
        pager.refresh();
    }

    @Override
    protected void initListeners() {
        loader.setListener(this);
        listView.setOnItemClickListener(new BuyRecordItemClickListener(this));
        listView.setOnItemLongClickListener(new BuyRecordItemLongClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult resultCode = " + resultCode);
        LogUtils.d("onActivityResult requestCode = " + requestCode);
        switch (requestCode) {
            case REQUEST_DETAIL: {
                // The reload runs only when the list view is bound.
                if (resultCode == RESULT_DELETED && listView != null) {
                    pager.refresh();
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Builds a confirmation listener for this record and shows it with the record's name. The
     * context is cast to Activity, so it must be one here.
     */
    void showDeleteDialog(BuyRecord record) {
        DeleteRecordDialogListener deleteListener = new DeleteRecordDialogListener(this, record);
        deleteListener.showDeleteConfirm((Activity) context, record.getName());
    }

    /**
     * Callback for delete requests, created with this activity and its context.
     */
    BaseRequestCallBack deleteCallback = new DeleteRecordCallback(BuyRecordActivity.this, context);

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_buy_record;
    }

    @Override
    protected void onTitleBarItemClicked(final View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                // A click on the loading view reloads the list from the data source.
                pager.refresh();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the paging helper once the activity is torn down.
        pager.destory();
    }

    @Override
    public void onResult(boolean isEmpty) {
        
    }
}
