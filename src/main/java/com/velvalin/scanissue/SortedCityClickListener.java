package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.AreaModel;
import com.velvalin.scanissue.utils.UserManager;

/**
 * 省/市列表的项事件监听
 */
class SortedCityClickListener implements AdapterView.OnItemClickListener {

	final ChooseCityActivity activity;

	SortedCityClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}
    
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the list header, not a city, and is ignored; the adapter's rows start at 1.
		if (position != 0) {
            AreaModel areaModel = activity.sortAdapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.putExtra("areaModel", areaModel);
            // The city name, id and parent id are written to the current user and persisted before
            // the screen closes.
            UserManager.getInstance(activity.getApplicationContext()).getUser().setCityName(areaModel.getName());
            UserManager.getInstance(activity.getApplicationContext()).getUser().setCity(areaModel.getId());
            UserManager.getInstance(activity.getApplicationContext()).getUser().setCityParentID(areaModel.getParent());
            UserManager.getInstance(activity.getApplicationContext()).persistUser(activity.getApplicationContext());
            
            // fromType 3 continues into MainActivity. Every type then closes, returning the
            // chosen area as the result.
            if (activity.comeFrom == 3) {
            	activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
            }
            
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
