/*
 * Click listener for SpaceImageDetailActivity's image. It installs a TransformOutListener and then
 * starts the image's transform-out animation; the activity finishes when that transform reports
 * status 2.
 */
package com.velvalin.scanissue;

import android.view.View;

/**
 * 空间的图片详情界面，点击图片事件
 *
 */
class SpaceImageClickListener implements View.OnClickListener {
    SpaceImageClickListener(SpaceImageDetailActivity activity) {
        this.activity = activity;
    }

    final SpaceImageDetailActivity activity;

    @Override
    public void onClick(View v) {
        // The listener is set before transformOut so that the status change from this animation
        // reaches it.
        activity.imageView.setOnTransformListener(new TransformOutListener(this));
        activity.imageView.transformOut();
    }
}
