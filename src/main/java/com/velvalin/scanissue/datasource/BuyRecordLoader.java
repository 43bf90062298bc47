/*
 * Paged data source for purchase records that turns an asynchronous HTTP request into a blocking
 * call. refresh() and loadMore() start a request and sleep in 200 ms steps until BuyRecordCallback
 * sets loaded. The callback changes page, lastCount, records and data directly. This class reads
 * them after the wait, tells an optional listener whether paging has ended, and returns data,
 * which is null after a failure. Both methods block the calling thread until the callback has run.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.HttpRequestTask;
import com.lidroid.xutils.util.LogUtils;
import com.shizhefei.mvc.data.Data1;
import com.shizhefei.mvc.IDataSource;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordLoader implements IDataSource {

    private HttpRequestTask request;
    private BaseRequestCallBack callback;

    /**
     * Written by the callback and polled by the loading thread, hence volatile.
     */
    volatile boolean loaded;
    int lastCount;
    /**
     * Index of the next page to request. refresh() sets it back to 0, and only the callback
     * advances it.
     */
    int page = 0;
    /**
     * Wraps the same list as records. The callback may replace it with null or with a new wrapper.
     */
    Data1<List<BuyRecord>> data = new Data1<List<BuyRecord>>();
    List<BuyRecord> records = new ArrayList<BuyRecord>();
    Context context;
    private OnPageListener listener;

    public BuyRecordLoader(Context context) {
        this.context = context;
        data.setValue1(records);
        createCallback();
    }

    private void createCallback() {
        callback = new BuyRecordCallback(this, context);
    }

    @Override
    public Data1<List<BuyRecord>> refresh() throws Exception {
        LogUtils.d("refresh");
        page = 0;
        return requestPage();
    }

    @Override
    public Data1<List<BuyRecord>> loadMore() throws Exception {
        return requestPage();
    }

    private Data1<List<BuyRecord>> requestPage() throws Exception {
        // Reset so that an empty or failed response makes hasMore() return false.
        lastCount = 0;
        request = ApiRequestFactory.createBuyRecordRequest(context, page, callback);
        // 等待回调返回
        while (!loaded) {
            Thread.sleep(200);
        }
        // Reset so that the next request waits for its own callback instead of passing straight
        // through.
        loaded = false;
        // page has already been advanced. For example, a third page (page now 3) with 12 rows
        // gives noMore true, while a short first or second page (page 1 or 2) never reports
        // noMore.
        boolean noMore = page > 1 && lastCount < 20;
        if (listener != null) {
            listener.onResult(noMore);
        }
        return data;
    }

    @Override
    public boolean hasMore() {
        // A full page of 20 rows is taken to mean that another page may exist. A shorter, empty or
        // failed page ends paging.
        return lastCount >= 20;
    }

    public void setListener(OnPageListener listener) {
        this.listener = listener;
    }

    public static interface OnPageListener {

        void onResult(boolean noMore);
    }
}
