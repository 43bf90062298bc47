/*
 * Scrolls the city list to the first entry of the section for the letter the side bar reports.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.sortlistview.SideBar;

/**
 * 省/市列表的侧边栏事件监听
 */
class CitySideBarListener implements SideBar.SectionChangeListener {

	final ChooseCityActivity activity;

	CitySideBarListener(ChooseCityActivity activity) {
		this.activity = activity;
	}
    
	@Override
    public void onTouchingLetterChanged(String letter) {
        int position = activity.sortAdapter.getPositionForSection(letter.charAt(0));
        // A letter with no section gives -1 and leaves the list where it is.
        if (position != -1) {
        	// One is added to match the header row that comes before the adapter's items.
        	activity.cityListView.setSelection(position + 1);
        }
    }
}
