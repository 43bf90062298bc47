/*
 * Handles the response to one page request for transaction records and writes the result into
 * fields of its TransactionRecordLoader. The loader polls the volatile loaded flag, so every
 * outcome sets it to true. On a parse failure or network failure, data is set to null and the
 * loader returns null. A non-empty page is appended to the shared records list, and page moves
 * forward by one.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.shizhefei.mvc.data.Data1;

import java.util.List;

class TransactionRecordCallback extends BaseRequestCallBack {

    final TransactionRecordLoader loader;

    TransactionRecordCallback(TransactionRecordLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public void onResponse(ResponseInfo result) {
        LogUtils.d("onMySuccess");
        String value = result.result.toString();
        List<TransactionRecord> list = ScanResponseParser.parseTransactionList(loader.context, value);
        if (list == null) {
            LogUtils.d("records == null");
            loader.loaded = true;
            loader.data = null;
        } else if (list.size() == 0) {
            // An empty first page empties the visible list. data may already be null from an
            // earlier failure, hence the check.
            if (loader.page == 0 && loader.data != null) {
                loader.data.getValue1().clear();
            }
            loader.loaded = true;
        } else {
            LogUtils.d("records.size--->" + list.size());
            // After a null result or a failure, a new wrapper is built around the existing records
            // list.
            if (loader.data == null) {
                loader.data = new Data1<List<TransactionRecord>>();
                loader.data.setValue1(loader.records);
            }
            // data's value1 is loader.records, so this clear empties the list that the next line
            // appends to.
            if (loader.page == 0) {
                loader.data.getValue1().clear();
            }
            loader.records.addAll(list);
            loader.lastCount = list.size();
            loader.page ++;
            loader.data.setValue1(loader.records);
            // Set last so that the loader's thread reads the updated lastCount and page once its
            // loop ends.
            loader.loaded = true;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        LogUtils.d("onFailure");
        loader.loaded = true;
        loader.data = null;
    }
}
