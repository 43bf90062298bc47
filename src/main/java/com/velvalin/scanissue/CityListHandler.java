/*
 * Any message, whatever its what value, rebuilds the city adapter from the activity's cityList and
 * sets it on cityListView.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;

import com.velvalin.scanissue.widget.sortlistview.AreaCitySortAdapter;

/**
 * 省/市适配器的handler
 */
class CityListHandler extends Handler {

	final ChooseCityActivity activity;

	CityListHandler(ChooseCityActivity activity) {
		super();
		this.activity = activity;
	}
    
	@Override
	public void handleMessage(Message msg) {
        activity.sortAdapter = new AreaCitySortAdapter(activity, activity.cityList);
        activity.cityListView.setAdapter(activity.sortAdapter);
	}
}
