/*
 * Starts a scan-issue request for the tapped paper in PaperActivity's list, with issueCallback
 * handling the reply.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.request.ApiRequestFactory;

class PaperItemClickListener implements AdapterView.OnItemClickListener {
    final PaperActivity activity;

    PaperItemClickListener(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        if (activity.issues.get(position) != null) {
            // The loading dialog is attached to the callback before the request is created, and
            // the request is kept in currentRequest. Null list entries are skipped.
            activity.issueCallback.setLoadingDialog(activity.loadingDialog);
            activity.currentRequest = ApiRequestFactory.createScanIssueRequest(activity.context, activity.issues.get(position).getRelationshipCode(), 0, activity.issueCallback);
        }
    }
}
