/*
 * Handles taps on the county list by opening school selection filtered by county_id. It passes the
 * tapped county id along with the city and province ids the activity holds, then stores the county
 * as the user's city.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;

class CountyItemClickListener implements AdapterView.OnItemClickListener {

    final SetPersitionCountryActivity activity;

    CountyItemClickListener(SetPersitionCountryActivity setPersitionCountryActivity) {
        this.activity = setPersitionCountryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplication(), ChooseSchoolActivity.class);
        intent.putExtra("cityId", activity.areas.get(position).getId());
        intent.putExtra("parentId", activity.cityId);
        intent.putExtra("provinceId", activity.provinceId);
        intent.putExtra("select_clum", "county_id");
        activity.startActivity(intent);

        // The user update runs after startActivity. It writes the county's name and id into the
        // city fields, commits them to UserManager and keeps the UserDbHelper save request in
        // currentRequest.
        if (activity.areas != null && activity.areas.size() > position) {
            User user = UserManager.getInstance(activity.getApplicationContext()).getUser();
            if (user != null) {
                user.setCityName(activity.areas.get(position).getName());
                user.setCity(activity.areas.get(position).getId());
                UserManager.getInstance(activity.getApplicationContext()).commitUser(activity.getApplicationContext(), user);
                activity.currentRequest = UserDbHelper.getInstance(activity.getApplicationContext()).saveUser(user, false);
            }
        }
    }
}
