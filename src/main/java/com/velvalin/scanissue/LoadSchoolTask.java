/*
 * Loads the schools for the chosen city on whatever thread runs it and reports back through the
 * activity's handler. Message 0 means a sorted, non-empty list is ready. Message 1 means the
 * database file is missing or the query found no schools.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.db.SchoolDatabase;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.lidroid.xutils.util.LogUtils;

import java.util.Collections;

/** 加载学校列表 */
class LoadSchoolTask implements Runnable {

    final ChooseSchoolActivity activity;

    LoadSchoolTask(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		DatabaseFileHelper dbHelper = new DatabaseFileHelper(activity.getApplicationContext());
        activity.schoolDatabase = new SchoolDatabase(activity, activity.dbNameBuilder.toString(), activity.tableNameBuilder.toString());
        if (dbHelper.isDatabaseExists(activity.dbNameBuilder.toString())) {
            LogUtils.d("area数据库存在");
            activity.schoolList.clear();
            // The query result replaces the schoolList field, so the handler's adapter is built
            // from this new list.
            activity.schoolList = activity.schoolDatabase.querySchools(activity.parentId, String.valueOf(activity.cityId));
            if (activity.schoolList.size() > 0 ) {
                // The list is sorted before message 0 is sent, so the handler builds its adapter
                // from the ordered list.
                Collections.sort(activity.schoolList, activity.schoolComparator);
                activity.handler.sendEmptyMessage(0);
            } else {
            	activity.handler.sendEmptyMessage(1);
            }
        } else {
            LogUtils.d("area数据库不存在");
            activity.handler.sendEmptyMessage(1);
            activity.hideLoadingDialog();
        }
    }
}
