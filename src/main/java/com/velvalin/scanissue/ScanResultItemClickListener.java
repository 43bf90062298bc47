/*
 * Opens ExerciseVideoActivity for a tapped video in the scan result list. It first reports a click
 * event chosen by the video's fee type, then passes the video with the result's issue, book,
 * chapter and answer detail as serializable extras.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;

import java.io.Serializable;

class ScanResultItemClickListener implements AdapterView.OnItemClickListener {

    final ScanResultActivity activity;

    ScanResultItemClickListener(ScanResultActivity scanResultActivity) {
        this.activity = scanResultActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fee types 0, 1 and 2 map to the free, pay and buy click events. Any other value reports
        // no event but still opens the video.
        if (activity.scanResult.getVideos().get(position).getFeeType() == 0) {
            EventReporter.reportEvent(activity.context, "scanresult_teacherlist_free_click");
        } else if (activity.scanResult.getVideos().get(position).getFeeType() == 1) {
            EventReporter.reportEvent(activity.context, "scanresult_teacherlist_pay_click");
        } else if (activity.scanResult.getVideos().get(position).getFeeType() == 2) {
            EventReporter.reportEvent(activity.context, "scanresult_teacherlist_buy_click");
        }
        Intent intent = new Intent();
        intent.setClass(activity.context, ExerciseVideoActivity.class);
        Bundle bundle = new Bundle();
        // The video is cast to Serializable, so its class must implement that interface or the
        // cast throws ClassCastException.
        bundle.putSerializable("video", (Serializable) activity.scanResult.getVideos().get(position));
        bundle.putSerializable("issue", activity.scanResult.getIssue());
        bundle.putSerializable("book", activity.scanResult.getBook());
        bundle.putSerializable("chapter", activity.scanResult.getChapter());
        bundle.putSerializable("answerdetail", activity.scanResult.getAnswerDetail());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
