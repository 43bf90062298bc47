package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * Forwards buffering info events from the Baidu video view to the player's UI handler, so that the
 * handler, not this callback, updates the views. Every code returns true as handled, including the
 * codes it ignores.
 */
class VideoInfoListener implements BVideoView.OnInfoListener {

    final BaiduPlayerView playerView;

    VideoInfoListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onInfo(int arg0, int arg1) {
        switch (arg0) {
            // buffering started: show the loading animation
            case 701:
                if (playerView.mUIHandler != null) {
                    playerView.mUIHandler.sendEmptyMessage(13);
                }
                break;
            // buffering ended: resume, start the video and hide the loading animation
            case 702:
                if (playerView.mVV != null) {
                    playerView.mVV.resume();
                }
                if (playerView.mUIHandler != null) {
                    // Message 12 starts the video and already hides the loading view. Message 14,
                    // handled after it in posting order on the same looper, stops the animation
                    // again.
                    playerView.mUIHandler.sendEmptyMessage(12);
                    playerView.mUIHandler.sendEmptyMessage(14);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
