/*
 * Binds the queried province list to the list view on the UI thread, then hides the loading
 * dialog.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.adapter.AeraAdapter;

class AreaAdapterRunnable implements Runnable {

    final AreaLoadRunnable loader;

    AreaAdapterRunnable(AreaLoadRunnable areaLoadRunnable) {
        this.loader = areaLoadRunnable;
    }

    @Override
    public void run() {
        // A null or empty list leaves the previous adapter in place, but the dialog is still
        // hidden.
        if (loader.activity.areas != null && loader.activity.areas.size() != 0) {
            loader.activity.provinceList.setAdapter(new AeraAdapter(loader.activity.context, loader.activity.areas, 0));
        }
        loader.activity.hideLoadingDialog();
    }
}
