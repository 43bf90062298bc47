/*
 * Transform listener created by SpaceImageClickListener. When the SmoothImageView reports status
 * 2, it finishes the detail activity reached through that listener's activity field, and it
 * ignores other statuses.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.SmoothImageView;

/**
 * view变换监听器
 *
 */
class TransformOutListener implements SmoothImageView.OnTransformListener {
    TransformOutListener(SpaceImageClickListener listener) {
        this.listener = listener;
    }

    final SpaceImageClickListener listener;

    @Override
    public void onStatusChanged(int status) {
        if (status == 2) {
            listener.activity.finish();
        }

    }
}
