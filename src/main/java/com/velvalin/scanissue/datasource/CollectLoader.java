/*
 * Paged data source for the user's collected exercise items filtered by a query string. It returns
 * one Data3 that holds the day keys, the items grouped by day and the flat item list. load()
 * requests 20 items at the current page, then sleeps in 200 ms steps until CollectCallback sets
 * loaded. The callback fills the shared collections in place and advances page. After the wait,
 * the listener hears whether any items exist and whether paging has ended, and the same cache
 * object is returned on every call. Analytics events are reported before each refresh or load
 * more.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.HttpRequestTask;
import com.velvalin.scanissue.utils.EventReporter;
import com.shizhefei.mvc.data.Data3;
import com.shizhefei.mvc.IDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectLoader implements IDataSource {

    private BaseRequestCallBack refreshRequest;
    private BaseRequestCallBack moreRequest;
    private HttpRequestTask refreshTask;
    private HttpRequestTask pendingTask;

    /**
     * Read by CollectCallback to turn each item's timestamp into a day key.
     */
    SimpleDateFormat dateFormat;
    /**
     * Set by the callback and polled in load(), hence volatile.
     */
    volatile boolean loaded;
    int lastCount;
    int page = 0;
    /**
     * Holds the same three collections as pageMap, dates and items, so changes the callback makes
     * to those fields are visible through cache.
     */
    Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> cache = new Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>>();
    Map<String, List<ExerciseItem>> pageMap = new HashMap<String, List<ExerciseItem>>();
    List<String> dates = new ArrayList<String>();
    List<ExerciseItem> items = new ArrayList<ExerciseItem>();
    Context context;
    private String query;
    private OnLoadListener listener;

    public CollectLoader(String query, Context context) {
        this.query = query;
        this.context = context;
        cache.setValue1(dates);
        cache.setValue2(pageMap);
        cache.setValue3(items);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        createRequest();
    }

    private void createRequest() {
        refreshRequest = new CollectCallback(this, context);
    }

    @Override
    public Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> refresh() throws Exception {
        // refresh() reports two events: a loading event and a pull-down refresh event.
        EventReporter.reportEvent(context, "mycollect_loading_click");
        EventReporter.reportEvent(context, "mycollect_pulldownrefresh_click");
        page = 0;
        return load(page);
    }

    @Override
    public Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> loadMore() throws Exception {
        EventReporter.reportEvent(context, "mycollect_pullupload_click");
        return load(page);
    }

    /**
     * The parameter shadows the field. After the wait, this.page refers to the field as the
     * callback advanced it.
     */
    private Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> load(int page) throws Exception {
        // Reset here so that a failed or empty response leaves lastCount at 0 and hasMore() returns
        // false.
        lastCount = 0;
        // The request asks for a page size of 20, the same size that hasMore() and noMore compare
        // against.
        refreshTask = ApiRequestFactory.createCollectionBySubjectRequest(context, page, 20, query, refreshRequest);
        // 等待回调返回
        while (!loaded) {
            Thread.sleep(200);
        }

        // Cleared so that the next load waits for a fresh callback.
        loaded = false;
        // Example: a full page 0 moves page to 1, and a page 1 of 7 items moves page to 2, giving
        // 2 > 1 && 7 < 20, so noMore is true. A short page 0 gives page 1, so noMore stays false.
        boolean noMore = this.page > 1 && lastCount < 20;
        if (listener != null) {
            // hasData is false only when the flat list is empty, for example after an empty first
            // page has cleared it.
            listener.onLoaded(cache.getValue3().size() == 0 ? false : true, noMore);
        }
        return cache;
    }

    @Override
    public boolean hasMore() {
        // Only a full page of 20 lets the list framework ask for more.
        return lastCount >= 20;
    }

    public void setListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public static interface OnLoadListener {

        void onLoaded(boolean hasData, boolean noMore);
    }
}
