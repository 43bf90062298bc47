package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.UserManager;

/**
 * Opens the screen of a "My" menu row (MyActivity.menuTitles). Collection, buy records and wallet
 * need a login first; the login is started with MyActivity's request code for the row (3, 2, 1).
 */
class SideslipItemClickListener implements AdapterView.OnItemClickListener {
	final MyActivity activity;

	SideslipItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class<?>[] screens = {ExerciseHistoryActivity.class, MyCollectionActivity.class, BuyRecordActivity.class,
				DownloadVideosActivity.class, MyWalletActivity.class, FeedbackActivity.class, SettingActivity.class};
		int[] loginRequests = {0, 3, 2, 0, 1, 0, 0};
		Intent intent = new Intent();
		if (loginRequests[position] != 0 && !UserManager.getInstance(activity).isLoggedIn()) {
			intent.setClass(activity, LoginActivity.class);
			activity.startActivityForResult(intent, loginRequests[position]);
		} else {
			intent.setClass(activity, screens[position]);
			activity.startActivity(intent);
		}
	}
}
