/*
 * Handles taps on the city list. In district mode it saves the tapped city to the current user and
 * opens school selection filtered by city_id. Otherwise it opens the county list. Both paths carry
 * the tapped area's id and parent as extras.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final SetPersitionCtityActivity activity;

    CityItemClickListener(SetPersitionCtityActivity setPersitionCtityActivity) {
        this.activity = setPersitionCtityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (activity.isDistrict) {
            intent = new Intent(activity.getApplication(), ChooseSchoolActivity.class);
            intent.putExtra("select_clum", "city_id");
            // The size check keeps the user update inside the list. The city name and id are
            // committed to UserManager and then saved through UserDbHelper, whose returned request
            // is kept in currentRequest.
            if (activity.areas != null && activity.areas.size() > position) {
                User user = UserManager.getInstance(activity.getApplicationContext()).getUser();
                if (user != null) {
                    user.setCityName(activity.areas.get(position).getName());
                    user.setCity(activity.areas.get(position).getId());
                    UserManager.getInstance(activity.getApplicationContext()).commitUser(activity.getApplicationContext(), user);
                    activity.currentRequest = UserDbHelper.getInstance(activity.getApplicationContext()).saveUser(user, false);
                }
            }
        } else {
            intent = new Intent(activity.getApplication(), SetPersitionCountryActivity.class);
        }
        if (activity.areas != null) {
            // parentId and provinceId both take the tapped area's parent value.
            intent.putExtra("parentId", activity.areas.get(position).getParent());
            intent.putExtra("cityId", activity.areas.get(position).getId());
            intent.putExtra("provinceId", activity.areas.get(position).getParent());
            activity.startActivity(intent);
        }
    }
}
