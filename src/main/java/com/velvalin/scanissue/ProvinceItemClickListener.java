/*
 * Opens SetPersitionCtityActivity for the tapped province, passing that province's id in the
 * "parent" extra. The position indexes straight into the activity's areas list, so that list must
 * be in the adapter's order.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final SetPersitionProvinceActivity activity;

    ProvinceItemClickListener(SetPersitionProvinceActivity setPersitionProvinceActivity) {
        this.activity = setPersitionProvinceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplication(), SetPersitionCtityActivity.class);
        intent.putExtra("parent", activity.areas.get(position).getId());
        activity.startActivity(intent);
    }
}
