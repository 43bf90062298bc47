/*
 * Handles taps on the scan history list. In edit mode a tap toggles the row's checkbox. Otherwise,
 * when the network is available, it re-requests the relation for the record's QR code and keeps
 * the handle in activity.request. On success, open routes the fresh ScanResult by its scan type; a
 * failure shows a not-found toast after the base handling.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.ScanResultNavigator;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;

import org.apache.http.Header;

import java.util.List;

/**
 * 编辑时点击一条记录即勾选它；否则重新查询记录的编码并打开结果：习题为习题详情，章节为章节知识点视频，其它同扫码
 */
class ResultItemClickListener extends PinnedHeaderListView.PinnedItemListener {
	final ScanRecordActivity activity;

	ResultItemClickListener(ScanRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupClick(AdapterView<?> parent, View view, int section, long id) {
	}

	@Override
	public void onChildClick(AdapterView<?> parent, View view, int section, int position, long id) {
		// The edit check comes before the network check, so rows can still be selected while
		// offline.
		if (activity.adapter.getIsEdit()) {
			((CheckBox) view.findViewById(R.id.scan_record_checked)).toggle();
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.error_net, Toast.LENGTH_SHORT).show();
			return;
		}
		// record is final so the anonymous callback can still read its QR code when the request
		// returns.
		final ScanResult record = (ScanResult) activity.adapter.getItem(section, position);
		RequestCallback callback = new RequestCallback(activity) {
			@Override
			public void onSuccess(List<Object> result, Header[] headers) {
				// open receives the stored record's code together with the freshly fetched result.
				open(record.getQrCode(), (ScanResult) result.get(0));
			}

			@Override
			public void onFailure(WSError error) {
				super.onFailure(error);
				Toast.makeText(activity, "没有找到对应的习题", Toast.LENGTH_SHORT).show();
			}
		};
		// The activity's shared loading dialog is used, so it is shown and hidden by this
		// callback's request.
		callback.setLoadingDialog(activity.loadingDialog);
		activity.request = ChapterRequest.requestRelation(activity, record.getQrCode(), 0, callback);
	}

	/**
	 * Scan type 1 opens issue detail with the issue and answer detail. Type 4 opens chapter
	 * knowledge with the scanned code and the result. Any other type goes to ScanResultNavigator
	 * with false and returns early, so the intent built here is never started.
	 */
	final void open(String code, ScanResult result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (result.getScan_type() == 1) {
			intent.setClass(activity, IssueDetailActivity.class);
			bundle.putSerializable("issue", result.getIssue());
			bundle.putSerializable("answerdetail", result.getAnswerDetail());
		} else if (result.getScan_type() == 4) {
			intent.setClass(activity, ChapterKnowledgeActivity.class);
			intent.putExtra("code", code);
			bundle.putSerializable("scanresult", result);
		} else {
			ScanResultNavigator.navigate(activity, result, false);
			return;
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
