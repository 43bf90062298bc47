/*
 * When the name field gains focus, posts an empty message with what 0 to the activity's handler
 * after 10 ms. When it loses focus, hides the keyboard from the name field.
 */
package com.velvalin.scanissue;

import android.view.View;

import com.velvalin.scanissue.utils.InputMethodUtils;

class UserInfoFocusListener implements android.view.View.OnFocusChangeListener {
	final UserInfoActivity activity;

	UserInfoFocusListener(UserInfoActivity userinfoactivity) {
		this.activity = userinfoactivity;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (flag) {
			activity.handler.sendEmptyMessageDelayed(0, 10L);
		} else {
			InputMethodUtils.hideKeyboard(activity.context, activity.nameEditText);
		}
	}
}
