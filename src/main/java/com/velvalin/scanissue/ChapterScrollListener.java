/*
 * Copies the first visible row index into the activity's selectedPosition; scroll state changes
 * are ignored.
 */
package com.velvalin.scanissue;

import android.widget.AbsListView;

/**
 * 记下列表第一条可见的位置，重建列表后回到这里
 */
class ChapterScrollListener implements AbsListView.OnScrollListener {
	final ChapterKnowledgeActivity activity;

	ChapterScrollListener(ChapterKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This runs on every onScroll call, including while the list is still moving.
		activity.selectedPosition = firstVisibleItem;
	}
}
