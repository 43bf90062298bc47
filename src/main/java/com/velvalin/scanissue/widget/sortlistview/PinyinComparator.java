/*
 * Orders cities in SideBar letter order, A to Z and then "#", and sorts cities with the same
 * letter by full pinyin.
 */
package com.velvalin.scanissue.widget.sortlistview;

import com.velvalin.scanissue.model.AreaModel;

import java.util.Comparator;

/**
 * 按拼音排序城市：先比首字母（没有字母的排在最后），再比全拼
 */
public class PinyinComparator implements Comparator<AreaModel> {

	@Override
	public int compare(AreaModel o1, AreaModel o2) {
		// The difference of the two bar indexes is negative when o1's letter comes first on the
		// bar.
		int byLetter = SideBar.indexOf(AreaCitySortAdapter.letterOf(o1)) - SideBar.indexOf(AreaCitySortAdapter.letterOf(o2));
		return byLetter != 0 ? byLetter : String.valueOf(o1.getFullSpell()).compareTo(String.valueOf(o2.getFullSpell()));
	}
}
