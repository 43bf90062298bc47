/*
 * A date-change listener whose callback does nothing with the new year, month and day it receives.
 */
package com.velvalin.scanissue;

import android.widget.DatePicker;

class DateChangedListener implements android.widget.DatePicker.OnDateChangedListener {
	final UserInfoActivity activity;

	DateChangedListener(UserInfoActivity userinfoactivity) {
		this.activity = userinfoactivity;
	}

	@Override
	public void onDateChanged(DatePicker datepicker, int i, int j, int k) {
	}
}
