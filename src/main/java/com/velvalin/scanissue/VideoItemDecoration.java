/*
 * Item decoration for the issue detail video list that pads only the right side of each item, by
 * 10dp converted for screen density.
 */
package com.velvalin.scanissue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.scanissue.utils.UiUtils;

/**
 * 视频解析列表项之间留10dp间隔
 */
class VideoItemDecoration extends RecyclerView.ItemDecoration {
	final IssueDetailActivity activity;

	VideoItemDecoration(IssueDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Left, top and bottom stay 0, so the last item gets the right gap as well.
		outRect.right = UiUtils.dpToPx(activity, 10);
	}
}
