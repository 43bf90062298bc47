/*
 * Opens the purchase record detail screen when a list row is tapped, reporting analytics events
 * along the way. The tapped record is passed as the buyRecord extra. The detail screen is started
 * for a result with request code 1.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.utils.EventReporter;

/**
 * 单项点击时触发(进入购买记录详情页面)
 */
class BuyRecordItemClickListener implements AdapterView.OnItemClickListener {

    final BuyRecordActivity activity;

    BuyRecordItemClickListener(BuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        EventReporter.reportEvent(activity.context, "order_list_enter");
        BuyRecord record = activity.adapter.getItem(position);
        // A null record still reports the list-enter event but opens nothing.
        if (record != null) {
            // Record types 1 and 0 each report their own extra event; any other type reports only
            // the two shared events.
            if (record.getRecord_type() == 1) { // 单集
                EventReporter.reportEvent(activity.context, "buysingle_vedio_click");
            } else if (record.getRecord_type() == 0) { // 全书讲解
                EventReporter.reportEvent(activity.context, "bugbook_vedio_click");
            }
            EventReporter.reportEvent(activity.context, "buyrecord_single_click");
            Intent intent = new Intent();
            intent.setClass(activity, BuyRecordDetailActivity.class);
            intent.putExtra("buyRecord", record);
            activity.startActivityForResult(intent, 1);
        }
    }

}
