/*
 * Draws the header of the section at the top row over a ListView backed by a SectionedBaseAdapter,
 * and splits item clicks into header and item clicks. The header is drawn after the rows and
 * reuses one view; ListView header rows are subtracted to get adapter positions.
 */
package com.velvalin.scanissue.widget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * SectionedBaseAdapter的列表：当前分组的组头停在顶部，被下一组的组头顶上去；点击分为组头和组内项
 */
public class PinnedHeaderListView extends ListView {

	private View pinnedHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = getSectionedAdapter();
		// first is the adapter position of the top row; it is negative while a ListView header row
		// is at the top.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		// The view from the last draw is passed as convertView so the adapter can reuse it.
		pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), pinnedHeader, this);
		// The header is as wide as the list and as tall as it likes.
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
		int offset = 0;
		// When the second visible row is the next section's header, the pinned one is pushed up by
		// their overlap: a 40 px header with that row's top at 25 gets offset -15, and at top 60
		// min(0, 20) keeps it at 0.
		if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1)) {
			offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(0, offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once header or footer rows exist, so
	 * this unwraps it; any other adapter gives null.
	 */
	SectionedBaseAdapter getSectionedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	public static abstract class PinnedItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PinnedHeaderListView list = (PinnedHeaderListView) parent;
			SectionedBaseAdapter adapter = list.getSectionedAdapter();
			position -= list.getHeaderViewsCount();
			// 底部加载更多的footer不属于任何组
			if (position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			int inSection = adapter.getPositionInSectionForPosition(position);
			// A position in section of -1 marks a section header row.
			if (inSection == -1) {
				onGroupClick(parent, view, section, id);
			} else {
				onChildClick(parent, view, section, inSection, id);
			}
		}

		public abstract void onGroupClick(AdapterView<?> parent, View view, int section, long id);

		public abstract void onChildClick(AdapterView<?> parent, View view, int section, int position, long id);
	}
}
