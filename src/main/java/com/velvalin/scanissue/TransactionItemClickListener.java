/*
 * Item-click listener for TransactionRecordActivity's list. It stores the tapped item as
 * selectedRecord, reports click events through EventReporter and opens
 * TransactionRecordDetailActivity for a result with request code 1.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;

/**
 * 点击事件
 *
 */
class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    TransactionItemClickListener(TransactionRecordActivity activity) {
        this.activity = activity;
    }

    final TransactionRecordActivity activity;

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedRecord stays on the activity, so later steps such as DeleteRecordHandler
		// removing it act on this record. A null item opens nothing and reports nothing.
		activity.selectedRecord = activity.adapter.getItem(position);
		if( activity.selectedRecord != null) {
		    EventReporter.reportEvent( activity.context, "wallet_checked_click");
		    // A record with status 2 also reports "wallet_nopayment_click", on top of the general
		    // click event.
		    if( activity.selectedRecord.getStatus() == 2) {
                EventReporter.reportEvent(activity.context, "wallet_nopayment_click");
		    }
			Intent intent = new Intent();
			intent.setClass(activity, TransactionRecordDetailActivity.class);
			intent.putExtra("transactionRecord", activity.selectedRecord);
			activity.startActivityForResult(intent, 1);
		}
	}
}
