/*
 * Handles the response to one page request for purchase records and writes the outcome straight
 * into the fields of the BuyRecordLoader that owns it. That loader polls its loaded flag on
 * another thread, so every branch ends by setting loaded to true. A parse failure or a network
 * failure sets data to null, and the loader then returns null for that page. A non-empty page is
 * appended to the loader's shared records list, and the callback advances page.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.shizhefei.mvc.data.Data1;

import java.util.List;

class BuyRecordCallback extends BaseRequestCallBack {

    final BuyRecordLoader loader;

    BuyRecordCallback(BuyRecordLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public void onResponse(ResponseInfo result) {
        LogUtils.d("onMySuccess");
        String value = result.result.toString();
        List<BuyRecord> list = ScanResponseParser.parseBuyRecordList(loader.context, value);
        if (list == null) {
            LogUtils.d("records == null");
            loader.loaded = true;
            loader.data = null;
        } else if (list.size() == 0) {
            // An empty first page means a refresh found nothing, so earlier records are cleared.
            // The null check covers a previous failure that nulled data.
            if (loader.page == 0 && loader.data != null) {
                loader.data.getValue1().clear();
            }
            loader.loaded = true;
        } else {
            // Recreated after an earlier null, with records attached to it here.
            if (loader.data == null) {
                loader.data = new Data1<List<BuyRecord>>();
                loader.data.setValue1(loader.records);
            }
            // Page 0 means a refresh. Clearing value1 clears loader.records itself, because both
            // refer to one list, so old rows are removed before the new rows are appended.
            if (loader.page == 0) {
                loader.data.getValue1().clear();
            }
            LogUtils.d("records.size========>" + list.size());
            loader.records.addAll(list);
            loader.lastCount = list.size();
            // page advances only after a non-empty response, so a later loadMore() asks for the
            // page after the last one received.
            loader.page ++;
            loader.data.setValue1(loader.records);
            // loaded is volatile and is written last, so the polling thread sees lastCount, page
            // and data already updated when its loop exits.
            loader.loaded = true;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        LogUtils.d("onFailure");
        loader.loaded = true;
        // The loader resets lastCount to 0 before each request, so after a failure lastCount stays
        // 0 and hasMore() returns false.
        loader.data = null;
    }
}
