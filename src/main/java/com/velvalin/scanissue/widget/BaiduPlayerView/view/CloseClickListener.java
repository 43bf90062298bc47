/*
 * Finishes the hosting activity when the attached view is clicked; the player view's context must
 * be an Activity, or the cast throws ClassCastException.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BaiduPlayerView playerView;

    CloseClickListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View v) {
        ((Activity) this.playerView.context).finish();
    }
}
