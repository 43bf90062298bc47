/*
 * A long press on a purchase record row stores that record as the activity's selectedRecord. It
 * then asks the activity to show the delete confirmation dialog.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.utils.EventReporter;
import com.lidroid.xutils.util.LogUtils;

/**
 * 单项长按时触发(删除记录)
 */
class BuyRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BuyRecordActivity activity;

    BuyRecordItemLongClickListener(BuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        EventReporter.reportEvent(activity.context, "buyrecord_single_click");
        BuyRecord buyRecord = activity.adapter.getItem(position);
        LogUtils.d("buyRecord--->" + buyRecord.getBuy_time());
        // The record is kept on the activity because the delete callback later removes this same
        // object from the adapter's list.
        activity.selectedRecord = activity.adapter.getItem(position);
        // Returning false leaves the long press unconsumed when there is no record; returning true
        // marks it as handled.
        if (activity.selectedRecord == null) {
            return false;
        }
        activity.showDeleteDialog(activity.selectedRecord);
        return true;
    }

}
