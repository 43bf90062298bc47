package com.velvalin.scanissue;

import com.velvalin.scanissue.model.AreaModel;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载省/市列表的任务
 */
class LoadAreaCityTask implements Runnable
{

	final ChooseCityActivity activity;

	LoadAreaCityTask(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        DatabaseFileHelper dbHelper = new DatabaseFileHelper(activity.getApplicationContext());
        if (dbHelper.isDatabaseExists("area.db")) {
            LogUtils.d("area数据库存在");
            try {
                List<AreaModel> provinceList = new ArrayList<AreaModel>();
                // Rows with a pinYin value are taken as provinces.
                provinceList = activity.dbUtils.findAll(Selector.from(AreaModel.class).where("pinYin", "!=", null));
                if (provinceList != null && provinceList.size() > 0) {
                    for (AreaModel province : provinceList) {
                        List<AreaModel> city = new ArrayList<AreaModel>();
                        // A province's cities are the rows whose parent is the province id.
                        // cityList is only appended to here and is never cleared.
                        city = activity.dbUtils.findAll(Selector.from(AreaModel.class).where("parent", "=", province.getId()));
                        activity.cityList.addAll(city);
                    }
                    // The list is sorted with pinyinComparator before the handler is told to build
                    // the adapter.
                    Collections.sort(activity.fillSortKeys(activity.cityList), activity.pinyinComparator);
                    activity.handler.sendEmptyMessage(0);
                } else {
                    // When the file exists but yields no provinces, it is copied again from
                    // assets. No list is loaded in this run; if the copy fails, the error is
                    // logged and the handler is told to build the (empty) adapter.
                    LogUtils.d("area数据库存在,没有查出数据复制数据库");
                    try {
                        dbHelper.copyDatabaseFromAssets("area.db");
                    } catch (Exception e) {
                        LogUtils.e("area数据库复制失败", e);
                        activity.handler.sendEmptyMessage(0);
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            // When the database is missing, nothing is loaded and the handler gets no message.
            LogUtils.d("area数据库不存在");
        }
		
	}
}
