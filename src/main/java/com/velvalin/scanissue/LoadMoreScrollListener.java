package com.velvalin.scanissue;

import android.widget.AbsListView;

/**
 * Keeps the first visible row of the teacher list, so the list comes back there after more pages load.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final ScanResultActivity activity;

    LoadMoreScrollListener(ScanResultActivity scanResultActivity) {
        this.activity = scanResultActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.selectionIndex = view.getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
