/*
 * Takes one page of chapter videos and writes the merged result and the page's size back into
 * ChapterKnowledgeActivity's fields, then calls its loadMoreData.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;

import org.apache.http.Header;

import java.util.List;

/**
 * 章节视频的一页：第0页替换列表，其后各页追加，再按这一页的条数决定是否继续加载
 */
class ChapterRequestCallback extends RequestCallback {
	final ChapterKnowledgeActivity activity;

	ChapterRequestCallback(ChapterKnowledgeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		super.onSuccess(result, headers);
		// The first element of the result list is read as this page's ScanResult.
		ScanResult page = (ScanResult) result.get(0);
		if (activity.pageIndex == 0) {
			activity.scanResult = page;
		} else {
			activity.scanResult.addVideos(page.getVideos());
		}
		activity.pageSize = page.getVideos().size();
		activity.loadMoreData();
	}

	@Override
	public void onFailure(WSError error) {
		super.onFailure(error);
		// A failure sets pageSize to 0, the same as an empty page, and loadMoreData still runs
		// after the error.
		activity.pageSize = 0;
		activity.loadMoreData();
	}
}
