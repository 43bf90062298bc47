/*
 * Applies the result of the school loading task on the handler's thread, and other message codes
 * are ignored. Message 0 attaches a school adapter built from schoolList and hides the loading
 * dialog. Message 1 says the area has no schools, hides the dialog and closes the screen.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvalin.scanissue.widget.sortlistview.SchoolSortAdapter;

/**
 * 学校的handler
 */
class SchoolListHandler extends Handler {

    final ChooseSchoolActivity activity;

    SchoolListHandler(ChooseSchoolActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 设置适配器
                activity.schoolAdapter = new SchoolSortAdapter(activity, activity.schoolList);
                activity.schoolListView.setAdapter(activity.schoolAdapter);
                // 给listview设置适配器完毕,取消进度框
                activity.hideLoadingDialog();
                break;
            case 1:
                Toast.makeText(activity.getApplicationContext(), "所选区域没有学校信息", Toast.LENGTH_SHORT).show();
            	activity.hideLoadingDialog();
                // The screen is finished because there are no schools to pick from.
                activity.finish();
                break;
        }
    }
}
