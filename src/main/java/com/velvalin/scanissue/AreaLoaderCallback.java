/*
 * Reacts to SchoolDbUpdater events for the province screen. Once the database exists, it loads the
 * provinces if AreaLoadRunnable did not. On completion it hides the dialog and shows a network
 * error when nothing was loaded.
 */
package com.velvalin.scanissue;

import android.widget.Toast;

import com.velvalin.scanissue.utils.SchoolDbUpdater;

class AreaLoaderCallback implements SchoolDbUpdater.UpdateListener {

    final AreaLoadRunnable loader;

    AreaLoaderCallback(AreaLoadRunnable areaLoadRunnable) {
        this.loader = areaLoadRunnable;
    }

    @Override
    public void onStart() {
        // Skips the reload when the helper or context is missing, the activity is finishing, or
        // flag shows that AreaLoadRunnable already filled the list.
        if (loader.activity.areaHelper != null && loader.activity.context != null
                && !loader.activity.isFinishing()
                && loader.activity.areaHelper.isDatabaseExists("area.db") && !loader.activity.flag) {
            if (loader.activity.areas != null) {
                loader.activity.areas.clear();
            }
            loader.activity.areas = loader.activity.queryProvinces(loader.activity.dbUtils);
            loader.updateAreaList();
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onComplete() {
        loader.activity.hideLoadingDialog();
        if (!loader.activity.flag) {
            Toast.makeText(loader.activity.context, R.string.error_net, Toast.LENGTH_SHORT).show();
        }
    }
}
