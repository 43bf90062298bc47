/*
 * Parses one page of collected exercise items and merges it into three structures owned by
 * CollectLoader: a list of distinct day strings in first-seen order, a map from each day to its
 * items, and the flat list of items. Each item's timestamp is formatted with the loader's date
 * format to find its day. The loader polls loaded, so every branch, failure included, sets it to
 * true after the other fields. Unlike the record callbacks, a failure leaves the cache in place
 * instead of setting it to null.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CollectCallback extends BaseRequestCallBack {

    final CollectLoader loader;

    CollectCallback(CollectLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public void onResponse(ResponseInfo result) {
        String value = result.result.toString();
        List<ExerciseItem> list = ScanResponseParser.parseScanItemList(loader.context, value);
        // A null result, or an empty page after the first, leaves the lists, lastCount and page
        // unchanged; an empty first page clears the lists.
        if (list == null) {
            loader.loaded = true;
        } else if (list.size() == 0) {
            if (loader.page == 0) {
                // cache holds the loader's own dates, pageMap and items objects, so clearing
                // through cache empties those fields too.
                loader.cache.getValue1().clear();
                loader.cache.getValue2().clear();
                loader.cache.getValue3().clear();
            }
            loader.loaded = true;
        } else {
            if (loader.page == 0) {
                loader.cache.getValue1().clear();
                loader.cache.getValue2().clear();
                loader.cache.getValue3().clear();
            }
            loader.items.addAll(list);
            loader.lastCount = list.size();
            for (ExerciseItem item : list) {
                // Date takes milliseconds since the epoch. Under yyyy-MM-dd in the default time
                // zone, two items stamped at 09:00 and 21:00 on the same calendar day get one key
                // and share one list.
                String constime = loader.dateFormat.format(new Date(item.getTimestamp()));
                // contains() scans the list, which keeps each day only once and in the order it
                // was first seen.
                if (!loader.dates.contains(constime)) {
                    loader.dates.add(constime);
                }
                if (loader.pageMap.containsKey(constime)) {
                    loader.pageMap.get(constime).add(item);
                } else {
                    List<ExerciseItem> tempList = new ArrayList<ExerciseItem>();
                    tempList.add(item);
                    loader.pageMap.put(constime, tempList);
                }
            }
            // Advanced only after a non-empty page, so the next loadMore() asks for the following page.
            loader.page ++;
            // These setters store the same references the constructor gave to cache. They keep the
            // Data3 pointing at the three collections that were just updated.
            loader.cache.setValue1(loader.dates);
            loader.cache.setValue2(loader.pageMap);
            loader.cache.setValue3(loader.items);
            loader.loaded = true;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // load() has already set lastCount to 0, so after a failure hasMore() returns false and
        // the old lists are returned unchanged.
        loader.loaded = true;
    }
}
