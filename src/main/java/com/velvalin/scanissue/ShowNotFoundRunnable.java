/*
 * Delayed not-found handling for a failed search. It clears pendingFlag, hides the loading dialog,
 * shows the message and restores the input on the owner's MainActivity.
 */
package com.velvalin.scanissue;

import android.widget.Toast;

class ShowNotFoundRunnable implements Runnable {
    final SearchResultCallback owner;

    ShowNotFoundRunnable(SearchResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.pendingFlag = false;
        owner.activity.hideLoadingDialog();
        Toast.makeText(owner.activity.context, "没有找到对应的习题", Toast.LENGTH_SHORT).show();
        owner.activity.showInput();
    }
}
