/*
 * Routes drawer menu taps in MainActivity: the drawer is closed, an analytics event is reported
 * and the matching screen is opened. Downloads open directly; wallet, purchase records and
 * collection need a logged-in user and otherwise launch LoginActivity for a result.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserManager;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.drawerLayout.isDrawerOpen(activity.leftDrawer)) {
			activity.drawerLayout.closeDrawers();
		}
		Intent intent = new Intent();
		// Positions follow the drawer list order; a position outside 0 to 3 does nothing beyond
		// closing the drawer.
		switch (position) {
			case 0:
				EventReporter.reportEvent(activity.context, "drawer_vediodownload_click");
				intent.setClass(activity.context, DownloadVideosActivity.class);
				activity.startActivity(intent);
				break;

			case 1:
				// The event is reported before the login check, so a tap counts whether or not the
				// user is logged in.
				EventReporter.reportEvent(activity.context, "drawer_wallet_click");
				if (UserManager.getInstance(activity.context).isLoggedIn()) {
					intent.setClass(activity, MyWalletActivity.class);
					activity.startActivity(intent);
				} else {
					intent.setClass(activity.context, LoginActivity.class);
					// The request code equals the position (1, 2 or 3), which lets the activity's
					// result handling tell which item sent the user to log in.
					activity.startActivityForResult(intent, 1);
				}
				break;

			case 2:
				EventReporter.reportEvent(activity.context, "drawer_buyrecord_click");
				if (UserManager.getInstance(activity.context).isLoggedIn()) {
					intent.setClass(activity.context, BuyRecordActivity.class);
					activity.startActivity(intent);
				} else {
					intent.setClass(activity.context, LoginActivity.class);
					activity.startActivityForResult(intent, 2);
				}
				break;

			case 3:
				EventReporter.reportEvent(activity.context, "drawer_mycollect_click");
				if (UserManager.getInstance(activity.context).isLoggedIn()) {
					intent.setClass(activity.context, MyCollectionActivity.class);
					activity.startActivity(intent);
				} else {
					intent.setClass(activity.context, LoginActivity.class);
					activity.startActivityForResult(intent, 3);
				}
				break;

			default:
				break;
        }
    }
}
