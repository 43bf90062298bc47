/*
 * Handles the end of playback for BaiduPlayerView, doing nothing once the view is destroyed. A
 * pending isStartPlay turns the completion into a plain pause. Otherwise the status goes back to
 * idle. With the activity visible, it wakes any thread waiting on SYNC_Playing, reports position 0
 * to the callback and resets the controller through the handlers. With the activity stopped, it
 * only pauses if playback was running. isPlaying is cleared on every path except the isStartPlay
 * one.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import com.baidu.cyberplayer.core.BVideoView;
import com.lidroid.xutils.util.LogUtils;

class CompletionListener implements BVideoView.OnCompletionListener {
    final BaiduPlayerView playerView;

    CompletionListener(BaiduPlayerView playerView) {

        this.playerView = playerView;
    }


    @Override
    public void onCompletion() {

        if (!playerView.isDestry) {

            LogUtils.d("onCompletion");

            if (playerView.isStartPlay) {

                playerView.pause();
                playerView.isStartPlay = false;

            } else {

                playerView.mPlayerStatus = BaiduPlayerView.PlayerStatus.PLAYER_IDLE;

                if (!playerView.atctivityIsStop) {

                    if (playerView.SYNC_Playing != null) {
                        synchronized (playerView.SYNC_Playing) {
                            playerView.SYNC_Playing.notify();
                        }
                    }

                    playerView.isNormalStop = true;
                    if (playerView.lisenter != null) {
                        playerView.lisenter.onSeek(0);
                    }

                    // The null check covers the handlers that destroy() nulls.
                    if (playerView.mUIHandler != null && playerView.mControllerHandler != null
                            && playerView.mEventHandler != null) {
                        // cancel pending play, hide loading and reset the controller
                        playerView.mEventHandler.removeMessages(0);

                        // In BaiduPlayerView's codes, 0 is EVENT_PLAY, UI code 3 is
                        // UI_ADD_APP_ICON and 9 is UI_STOP_LOADING. Controller code 3 is
                        // VIDEO_COMPLETION, which clears mLastPos and rewinds to 0.
                        playerView.mUIHandler.sendEmptyMessage(3);
                        playerView.mUIHandler.sendEmptyMessage(9);
                        playerView.mControllerHandler.sendEmptyMessage(3);
                    }


                } else {
                    // Keeping isNormalStop false lets onResume restart playback when the activity
                    // comes back.
                    if (playerView.isPlaying) {
                        playerView.isNormalStop = false;
                        playerView.pause();
                    }
                }
                playerView.isPlaying = false;

            }
        }
    }
}
