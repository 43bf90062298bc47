/*
 * Handles taps in the hot-city list. The tapped city's name, id and parent id are written into the
 * current user and persisted. The choose-city screen then closes.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.UserManager;

/**
 * pickList的项事件监听
 */
class CityPickClickListener implements AdapterView.OnItemClickListener {

    final ChooseCityActivity activity;

    CityPickClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes hotCityList directly, so that list must match the rows shown.
		UserManager.getInstance(activity.getApplicationContext()).getUser().setCityName(activity.hotCityList.get(position).getName());
		UserManager.getInstance(activity.getApplicationContext()).getUser().setCity(activity.hotCityList.get(position).getId());
		UserManager.getInstance(activity.getApplicationContext()).getUser().setCityParentID(activity.hotCityList.get(position).getParent());
		UserManager.getInstance(activity.getApplicationContext()).persistUser(activity.getApplicationContext());
		
		// comeFrom 1 or 2 returns RESULT_OK with no data; 3 opens MainActivity before closing; any
		// other value only closes the screen.
		if (activity.comeFrom == 1 || activity.comeFrom == 2) {
			activity.setResult(Activity.RESULT_OK, null);
		} else if (activity.comeFrom == 3) {
			activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
		}
		
		activity.finish();
    }
    
}
