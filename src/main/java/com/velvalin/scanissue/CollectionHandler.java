/*
 * Applies edit-mode changes to MyCollectionListActivity's title bar and bottom bar when it
 * receives message 1.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CollectionHandler extends Handler {
    final MyCollectionListActivity activity;

    CollectionHandler(MyCollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An arg1 of 1 sets the right title text to the done or edit label matching the
                // adapter's edit flag and calls setAllCheckBox. Any other value hides the right
                // title area and the bottom bar.
                boolean enable = msg.arg1 == 1;
                if (enable) {
                    activity.setRightText(activity.adapter.getIsEdit() ? "完成" : "编辑");
                    activity.adapter.setAllCheckBox();
                } else {
                    activity.titleBarViews.rightLayout.setVisibility(View.GONE);
                    activity.bottomBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
