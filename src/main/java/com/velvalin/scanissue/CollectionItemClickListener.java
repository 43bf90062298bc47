/*
 * Opens MyCollectionListActivity for the tapped subject in MyCollectionActivity's grid and reports
 * the subject's action id as an event.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.utils.EventReporter;

import java.io.Serializable;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectionActivity activity;

    CollectionItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The size check skips taps at positions with no loaded subject, including any tap while
        // subjects is still null. The subject is passed as a Serializable extra named subject.
        if (activity.subjects != null && activity.subjects.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("subject", (Serializable) activity.subjects.get(position));
            intent.setClass(activity.context, MyCollectionListActivity.class);
            activity.startActivity(intent);
            // The event name is the subject's own action id, so each subject reports under its own
            // event.
            EventReporter.reportEvent(activity.context, activity.subjects.get(position).getActionId());
        }
    }
}
