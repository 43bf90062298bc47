/*
 * Orders schools in SideBar letter order, A to Z and then "#", and sorts schools with the same
 * letter by name.
 */
package com.velvalin.scanissue.widget.sortlistview;

import com.velvalin.scanissue.model.SchoolModel;

import java.util.Comparator;

/**
 * 按首字母排序学校（没有字母的排在最后），同一字母内按名称
 */
public class SchoolComparator implements Comparator<SchoolModel> {

	@Override
	public int compare(SchoolModel o1, SchoolModel o2) {
		// The difference of the two bar indexes is negative when o1's letter comes first on the
		// bar.
		int byLetter = SideBar.indexOf(SchoolSortAdapter.letterOf(o1)) - SideBar.indexOf(SchoolSortAdapter.letterOf(o2));
		return byLetter != 0 ? byLetter : String.valueOf(o1.getName()).compareTo(String.valueOf(o2.getName()));
	}
}
