/*
 * Handles the reply to a transaction-record delete request for TransactionRecordActivity.
 * ScanResponseParser turns the body into a state code. On 3000 the activity's selectedRecord is
 * removed from the adapter's list, and the list shows its empty state once nothing is left. Code
 * 3009 shows a failure toast and 3201 is only logged, while a network failure hides the dialog and
 * shows the error_timeout toast.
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
 * 删除交易记录 -> 响应
 *
 */
class DeleteRecordHandler extends BaseRequestCallBack {
    DeleteRecordHandler(TransactionRecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
	final TransactionRecordActivity activity;
	@Override
	public void onResponse(ResponseInfo responseInfo) {
		activity.hideLoadingDialog();
		int stateCode = ScanResponseParser.parseDeleteTransactionRecord( activity.context, responseInfo.result.toString());
		LogUtils.d("stateCode--->" + stateCode);
		if( stateCode == 3000) {
			Toast.makeText(activity.context, "删除成功", Toast.LENGTH_SHORT).show();
			if (activity.adapter != null) {
			    // records is reassigned from the adapter's getListData before selectedRecord is
			    // removed, and notifyDataSetChanged then asks the adapter to redraw.
			    activity.records = activity.adapter.getListData();
				// Removal needs a non-empty list and a chosen record; with a null selectedRecord
				// nothing is removed, even after a successful delete.
				if( activity.records != null && activity.records.size() > 0 && activity.selectedRecord != null) {
					activity.records.remove( activity.selectedRecord);
					activity.adapter.notifyDataSetChanged();
					
					LogUtils.d("transactionRecords.size()--->" + activity.records.size());
					// For example, deleting the only remaining record leaves size 0, so listLoader
					// swaps the list for its empty view.
					if( activity.records.size() == 0) {
						activity.listLoader.showEmpty();
					}
				}
			}
		} else if( stateCode == 3009) {
			Toast.makeText(activity.context, "删除失败", Toast.LENGTH_SHORT).show();
		} else if (stateCode == 3201) {
		    LogUtils.d("请求内容非法");
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
	    LogUtils.d("HttpException = " + e.toString());
	    LogUtils.d("HttpException s= " + s);
		activity.hideLoadingDialog();
		Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
	}

}
