/*
 * Handles the server reply to a record delete. The loading dialog is hidden on both success and
 * failure. On success the activity's selectedRecord is removed from the adapter's list, and the
 * list is refreshed. When the last record is gone, the pager shows its empty state.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

/**
 * 删除记录请求回调
 */
class DeleteRecordCallback extends BaseRequestCallBack {

    final BuyRecordActivity activity;

    DeleteRecordCallback(BuyRecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        activity.hideLoadingDialog();
        int status = ScanResponseParser.parseDeleteBuyRecord(activity.context, responseInfo.result.toString());
        // Only statuses 3000, 3009 and 3201 are acted on; any other status does nothing after the
        // dialog is hidden.
        if (status == 3000) { // 删除成功
            Toast.makeText(activity.context, "删除成功", Toast.LENGTH_SHORT).show();
            LogUtils.d("br--->" + activity.selectedRecord);
            if (activity.adapter != null) {
                // The list is read back from the adapter, and the selected record is removed from
                // it. remove(Object) leaves the list unchanged when that record is not in it.
                activity.recordList = activity.adapter.getListData();
                if (activity.recordList != null && activity.recordList.size() > 0 && activity.selectedRecord != null) {
                    activity.recordList.remove(activity.selectedRecord);
                    activity.adapter.notifyDataSetChanged();
                    if (activity.recordList.size() == 0) {
                        activity.pager.showEmpty();
                    }
                }
            }
        } else if (status == 3009) { // 删除失败
            Toast.makeText(activity.context, "删除失败", Toast.LENGTH_SHORT).show();
        } else if (status == 3201) { // 请求内容非法
            // An invalid-request status is only logged and shows the user nothing.
            LogUtils.d("请求内容非法");
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoadingDialog();
        // A network failure shows the timeout message, whatever the error was.
        Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
    }
}
