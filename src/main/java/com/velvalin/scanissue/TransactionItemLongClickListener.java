/*
 * Long-press listener for TransactionRecordActivity's list. It reports an event, stores the
 * pressed item as selectedRecord and asks the activity to show that record's detail.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;

/**
 * 长按事件
 *
 */
class TransactionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    TransactionItemLongClickListener(TransactionRecordActivity activity) {
        this.activity = activity;
    }
    final TransactionRecordActivity activity;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean resultStatus;
        // The event is reported before the item is looked up, so it fires even when the item turns
        // out to be null.
        EventReporter.reportEvent(activity.context, "wallet_longPress_click");
        activity.selectedRecord = activity.adapter.getItem(position);
        // Returning true tells the list the long press was consumed; a null item returns false and
        // leaves it unhandled.
        if (activity.selectedRecord == null) {
            resultStatus = false;
        } else {
            activity.showRecordDetail(activity.selectedRecord);
            resultStatus = true;
        }
        return resultStatus;
    }
}
