/*
 * Applies the school picked from ChooseSchoolActivity's list to the current user and closes the
 * selection flow. The chosen SchoolModel's name and id are written to the user, which is committed
 * through UserManager and saved through UserDbHelper; that save's request is kept in the
 * activity's currentRequest. An analytics event and an EventBus post of the school name follow.
 * Then the result is set to RESULT_OK and every activity registered under "setscholl" is finished.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.SchoolModel;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseSchoolActivity activity;

    SchoolItemClickListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolModel schoolModel = activity.schoolAdapter.getItem(position);
        User user = UserManager.getInstance(activity.getApplicationContext()).getUser();
        user.setSchool(schoolModel.getName());
        user.setSchoolId(schoolModel.getId());
        UserManager.getInstance(activity.getApplicationContext()).commitUser(activity.getApplicationContext(), user);
        activity.currentRequest = UserDbHelper.getInstance(activity.getApplicationContext()).saveUser(user, true);
        // 统计
        EventReporter.reportEvent(activity.getApplicationContext(), "data_school_click");
        // event
        EventBus.getDefault().post(schoolModel.getName());
        activity.setResult(Activity.RESULT_OK, null);
        Iterator<Activity> iterator = ActivityRegistry.getInstance().getActivities("setscholl").iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
    }
}
