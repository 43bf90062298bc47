package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch by returning true, so the view's own onTouchEvent, and with it any click
 * handling, never runs for the view this is set on.
 */
class TouchBlockListener implements View.OnTouchListener {

    final BaiduPlayerView playerView;

    TouchBlockListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
