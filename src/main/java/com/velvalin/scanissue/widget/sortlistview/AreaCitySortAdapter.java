/*
 * Adapts a list of AreaModel cities for a list with a letter index. The list is expected sorted so
 * each section's cities are together, as PinyinComparator sorts them. getView shows the letter
 * only on the first row of each section, found by getPositionForSection, which a SideBar letter
 * can also use to scroll.
 */
package com.velvalin.scanissue.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AreaModel;

import java.util.List;

/**
 * 按拼音首字母分组的城市列表，每组第一行上方显示字母
 */
public class AreaCitySortAdapter extends BaseAdapter {

	private final Context context;
	private final List<AreaModel> cities;

	public AreaCitySortAdapter(Context context, List<AreaModel> cities) {
		this.context = context;
		this.cities = cities;
	}

	/** The section of a city: its sort letter, or "#" when it has none. */
	static String letterOf(AreaModel city) {
		return city.getSortLetters() == null ? "#" : city.getSortLetters();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public AreaModel getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position of the section, or -1 when no city is in it. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < cities.size(); i++) {
			// section is compared as a char code with the first character of the letter, so 'B'
			// finds the first city whose letter starts with B.
			if (letterOf(cities.get(i)).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound, so the letter's visibility is set both ways below.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false);
		String letter = letterOf(cities.get(position));
		TextView letterText = (TextView) view.findViewById(R.id.tv_sort_letter);
		letterText.setText(letter);
		// For rows with letters A, A, B, row 1's section starts at 0, so its letter is hidden
		// while rows 0 and 2 show theirs.
		letterText.setVisibility(getPositionForSection(letter.charAt(0)) == position ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.tv_sort_name)).setText(cities.get(position).getName());
		return view;
	}
}
