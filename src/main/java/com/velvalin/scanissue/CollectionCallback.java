/*
 * Loads the subject list for MyCollectionActivity and switches the screen to a content, empty or
 * error state depending on the reply.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.adapter.MyCollectionAdapter;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

final class CollectionCallback extends BaseRequestCallBack {
    final MyCollectionActivity activity;

    CollectionCallback(MyCollectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.subjects = ScanResponseParser.parseSubjectList(activity.context, responseInfo.result.toString());
        // A null or empty list shows the empty state. Otherwise the content is shown, and a fresh
        // adapter over the list with row_grid rows is set on the grid.
        if (activity.subjects != null && activity.subjects.size() > 0) {
            activity.showContent();
            activity.adapter = new MyCollectionAdapter(activity.context, R.layout.row_grid, activity.subjects);
            activity.gridView.setAdapter(activity.adapter);
        } else {
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The base failure handling runs before the error state is shown.
        super.onFailure(error, msg);
        activity.showErrorState();
    }
}
