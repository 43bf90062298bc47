/*
 * A handler that ignores the message's contents and replays a click on the activity's name field;
 * it does nothing while that field is null.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;

class UserInfoHandler extends Handler {
	final UserInfoActivity activity;

	UserInfoHandler(UserInfoActivity userinfoactivity) {
		super();
		this.activity = userinfoactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity.nameEditText != null) {
			activity.onClick(activity.nameEditText);
		}
	}
}
