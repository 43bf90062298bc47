/*
 * Adapts a list of SchoolModel schools for a list with a letter index. The list is expected sorted
 * so each section's schools are together, as SchoolComparator sorts them. getView shows the letter
 * only on the first row of its section, which getPositionForSection finds; a SideBar letter can
 * use it too.
 */
package com.velvalin.scanissue.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.SchoolModel;

import java.util.List;

/**
 * 按首字母分组的学校列表，每组第一行上方显示字母
 */
public class SchoolSortAdapter extends BaseAdapter {

	private final Context context;
	private final List<SchoolModel> schools;

	public SchoolSortAdapter(Context context, List<SchoolModel> schools) {
		this.context = context;
		this.schools = schools;
	}

	/** The section of a school: its first letter in upper case, or "#" when that is no letter A-Z. */
	static String letterOf(SchoolModel school) {
		// A null first letter becomes "", which the check below turns into "#".
		String letter = school.getFirst_letter() == null ? "" : school.getFirst_letter().trim().toUpperCase();
		// " b大学" trims and upper-cases to "B" and keeps "B"; "1中" and "" give "#".
		return letter.matches("[A-Z].*") ? letter.substring(0, 1) : "#";
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public SchoolModel getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position of the section, or -1 when no school is in it. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < schools.size(); i++) {
			// section is compared as a char code with the section letter, so 'C' finds the first
			// school in section C.
			if (letterOf(schools.get(i)).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound, so the letter's visibility is set both ways below.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false);
		String letter = letterOf(schools.get(position));
		TextView letterText = (TextView) view.findViewById(R.id.tv_sort_letter);
		letterText.setText(letter);
		// The letter shows only when this row is the first of its section.
		letterText.setVisibility(getPositionForSection(letter.charAt(0)) == position ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.tv_sort_name)).setText(schools.get(position).getName());
		return view;
	}
}
