/*
 * Scrolls ChooseSchoolActivity's school list to the first entry under the letter touched on the
 * side bar.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.sortlistview.SideBar;

class SchoolSideBarListener implements  SideBar.SectionChangeListener{
	final ChooseSchoolActivity activity ;
	
	SchoolSideBarListener(ChooseSchoolActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onTouchingLetterChanged(String paramString) {
		// 该字母首次出现的位置
        if (activity.schoolAdapter != null) {
       	 // Only the first character is used, so the string must be non-empty. A result of -1 means
       	 // no entry has that section, and the list stays where it is.
       	 int position = activity.schoolAdapter.getPositionForSection(paramString.charAt(0));
            if (position != -1) {
            	activity.schoolListView.setSelection(position);
            }
        }
	}
}
