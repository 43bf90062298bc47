/*
 * Paged data source for transaction records that blocks while an asynchronous request completes.
 * refresh() resets page to 0 and loadMore() keeps the current page. Both report an analytics event
 * and then call requestPage(). requestPage() fires the request and sleeps in 200 ms steps until
 * TransactionRecordCallback sets loaded. The callback updates page, lastCount, records and data
 * directly. The result then goes to an optional listener, and data is returned, which is null
 * after a failure.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.HttpRequestTask;
import com.velvalin.scanissue.utils.EventReporter;
import com.shizhefei.mvc.data.Data1;
import com.shizhefei.mvc.IDataSource;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordLoader implements IDataSource {

    private HttpRequestTask request;
    private BaseRequestCallBack callback;

    /**
     * Volatile because the callback sets it while another thread loops on it.
     */
    volatile boolean loaded;
    int lastCount;
    /**
     * Next page to fetch. The callback increments it only for a non-empty page.
     */
    int page = 0;
    /**
     * Shares the records list, and the callback may set it to null or rebuild it.
     */
    Data1<List<TransactionRecord>> data = new Data1<List<TransactionRecord>>();
    List<TransactionRecord> records = new ArrayList<TransactionRecord>();
    Context context;
    private OnPageListener listener;

    public TransactionRecordLoader(Context context) {
        this.context = context;
        data.setValue1(records);
        createCallback();
    }

    private void createCallback() {
        callback = new TransactionRecordCallback(this, context);
    }

    @Override
    public Data1<List<TransactionRecord>> refresh() throws Exception {
        page = 0;
        EventReporter.reportEvent(context, "wallet_pulldownrefresh_click");
        return requestPage();
    }

    @Override
    public Data1<List<TransactionRecord>> loadMore() throws Exception {
        EventReporter.reportEvent(context, "wallet_pullupload_click");
        return requestPage();
    }

    private Data1<List<TransactionRecord>> requestPage() throws Exception {
        // Reset so that an empty or failed response makes hasMore() return false.
        lastCount = 0;
        request = ApiRequestFactory.createRechargeRecordRequest(context, page, callback);
        // 等待回调返回
        while (!loaded) {
            Thread.sleep(200);
        }
        // Cleared before returning so that the next call blocks until its own response arrives.
        loaded = false;
        // page counts the non-empty pages already received. With 40 records over two full pages
        // and then 5 more, page is 3 and lastCount is 5, so noMore is true.
        boolean noMore = page > 1 && lastCount < 20;
        if (listener != null) {
            listener.onResult(noMore);
        }
        return data;
    }

    @Override
    public boolean hasMore() {
        // Paging continues only while the last page came back full with 20 rows.
        return lastCount >= 20;
    }

    public void setListener(OnPageListener listener) {
        this.listener = listener;
    }

    public static interface OnPageListener {

        void onResult(boolean noMore);
    }
}
