/*
 * Transform listener for SpaceImageDetailActivity's SmoothImageView. It finishes the activity when
 * the reported status is 2 and ignores every other status, reaching the activity directly rather
 * than through a click listener.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.SmoothImageView;

/**
 * smoothImageView变化监听
 *
 */
class SpaceImageCloseListener implements SmoothImageView.OnTransformListener {
    SpaceImageCloseListener(SpaceImageDetailActivity activity) {
        this.activity = activity;
    }

    final SpaceImageDetailActivity activity;

    @Override
    public void onStatusChanged(int status) {
        if (status == 2) {
            activity.finish();
        }
    }
}
