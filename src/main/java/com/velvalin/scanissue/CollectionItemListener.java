/*
 * Handles taps in the pinned-header list of MyCollectionListActivity. In edit mode a tap toggles
 * the row's checkbox. Otherwise it records the tapped exercise as selectedItem and opens
 * ExerciseVideoActivity with the exercise's video, issue, book, answer detail and chapter as
 * extras.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;

class CollectionItemListener extends PinnedHeaderListView.PinnedItemListener {
    final MyCollectionListActivity activity;

    CollectionItemListener(MyCollectionListActivity activity) {
        this.activity = activity;
    }

    /**
     * Header taps do nothing.
     */
    @Override
    public void onGroupClick(AdapterView<?> parent, View view, int section,
                             long id) {

    }

    @Override
    public void onChildClick(AdapterView<?> parent, View v, int section,
                             int position, long id) {
        if (activity.adapter.getIsEdit()) {
            // The checkbox is looked up inside the tapped row view, so only that row's box
            // changes.
            CheckBox cb = (CheckBox) v.findViewById(R.id.collection_checked);
            cb.setChecked(!cb.isChecked());
        } else {
            EventReporter.reportEvent(activity.context, "mycollect_checked_click");
            // The item is found by section and by position within that section, not by the flat
            // list position.
            activity.selectedItem = (ExerciseItem) activity.adapter.getItem(section, position);
            Intent intent = new Intent(activity.context, ExerciseVideoActivity.class);
            intent.putExtra("video", activity.selectedItem.getVideo());
            intent.putExtra("issue", activity.selectedItem.getIssue());
            intent.putExtra("book", activity.selectedItem.getBook());
            intent.putExtra("answerdetail", activity.selectedItem.getAnswerDetail());
            intent.putExtra("chapter", activity.selectedItem.getChapter());
            // Request code 2 marks this launch when the result comes back to the activity.
            activity.startActivityForResult(intent, 2);
        }
    }
}
