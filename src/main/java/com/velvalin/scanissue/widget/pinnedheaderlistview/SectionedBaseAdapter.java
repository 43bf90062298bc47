/*
 * Maps the flat positions of a ListView onto sections where each section is one header row
 * followed by its items. Every mapping method walks the sections from the start, so each call
 * costs one pass over the sections.
 */
package com.velvalin.scanissue.widget.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是组头，再是组内各项。子类按(组, 组内位置)提供数据和视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		// Each section adds one for its header: counts {2, 3} give 7.
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/** 列表位置所在的组 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			start += getCountForSection(i) + 1;
			// With counts {2, 3}, position 4 is past the end of section 0 at 3 and before 7, so it
			// is in section 1; positions from 7 on give -1.
			if (position < start) {
				return i;
			}
		}
		return -1;
	}

	/** 列表位置在组内的位置，组头为-1 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int next = start + getCountForSection(i) + 1;
			if (position < next) {
				// Position 4 with counts {2, 3} gives 4 - 3 - 1 = 0, and header position 3 gives
				// -1; a position past the end also gives -1, so isSectionHeader is true there.
				return position - start - 1;
			}
			start = next;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		return isSectionHeader(position) ? null : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return isSectionHeader(position) ? -1 : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		// Two types, header 0 and item 1, so ListView only passes a convertView of the same kind
		// back.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}
}
