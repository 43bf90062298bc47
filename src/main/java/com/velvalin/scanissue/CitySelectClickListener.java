package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;

class CitySelectClickListener implements View.OnClickListener {

    final ChooseSchoolActivity activity;

    CitySelectClickListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens city selection with come_from 2. The result returns to ChooseSchoolActivity under
        // its school request code.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), ChooseCityActivity.class).putExtra(
                "come_from", 2), ChooseSchoolActivity.REQUEST_CODE_SCHOOL);
    }
}
