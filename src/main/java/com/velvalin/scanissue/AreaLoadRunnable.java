/*
 * Loads the province list from the local area database off the UI thread and posts it to the view
 * through AreaAdapterRunnable. It then asks SchoolDbUpdater to check the area database, and that
 * updater's AreaLoaderCallback may reload the list.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.velvalin.scanissue.utils.SchoolDbUpdater;

class AreaLoadRunnable implements Runnable {

    final SetPersitionProvinceActivity activity;

    AreaLoadRunnable(SetPersitionProvinceActivity setPersitionProvinceActivity) {
        this.activity = setPersitionProvinceActivity;
    }

    @Override
    public void run() {
        activity.areaHelper = new DatabaseFileHelper(activity.context.getApplicationContext());
        boolean isDatabaseExists = activity.areaHelper.isDatabaseExists("area.db");
        if (isDatabaseExists) {
            if (activity.areas != null) {
                activity.areas.clear();
            }
            activity.areas = activity.queryProvinces(activity.dbUtils);
            this.updateAreaList();
            // Setting flag marks the list as already loaded, so AreaLoaderCallback neither queries
            // again nor shows the network error toast.
            activity.flag = true;
            activity.hideLoadingDialog();
        }
        SchoolDbUpdater updater = new SchoolDbUpdater(activity.context);
        updater.setListener(new AreaLoaderCallback(this));
        updater.checkAreaDb(false);
    }

    final void updateAreaList() {
        activity.runOnUiThread(new AreaAdapterRunnable(this));
    }
}
