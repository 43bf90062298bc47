/*
 * Stores the scanned exercise's result in IssueDetailActivity. The video container and its list
 * are shown only when the result has at least one video; an empty, null or failed result hides the
 * container.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;

import org.apache.http.Header;

import java.util.List;

/**
 * 习题的扫码结果：有视频时显示视频解析列表，否则隐藏
 */
class IssueDetailCallback extends RequestCallback {
	final IssueDetailActivity activity;

	IssueDetailCallback(IssueDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		super.onSuccess(result, headers);
		ScanResult scanResult = (ScanResult) result.get(0);
		// A null result keeps the activity's earlier scanResult instead of clearing it.
		if (scanResult != null) {
			activity.scanResult = scanResult;
		}
		if (scanResult != null && scanResult.getVideos() != null && scanResult.getVideos().size() > 0) {
			activity.videoContainer.setVisibility(View.VISIBLE);
			activity.setupVideoList();
		} else {
			activity.videoContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(WSError error) {
		super.onFailure(error);
		activity.videoContainer.setVisibility(View.GONE);
	}
}
