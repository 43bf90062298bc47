/*
 * Handles Baidu player errors. It marks the stop as normal so onResume will not restart, notifies
 * the callback and any waiter on SYNC_Playing, and sends the error code to ControllerHandler. It
 * then pauses the video, sets the status to idle and sets isError, so the next EVENT_PLAY seeks to
 * postion or the saved start time.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.os.Message;

import com.baidu.cyberplayer.core.BVideoView;
import com.lidroid.xutils.util.LogUtils;

class ErrorListener implements BVideoView.OnErrorListener {
    final BaiduPlayerView playerView;

    ErrorListener(BaiduPlayerView playerView) {

        this.playerView = playerView;
    }

    @Override
    public boolean onError(int what, int extra) {

        LogUtils.d("onError");

        playerView.isNormalStop = true;
        if (playerView.lisenter != null) {
            playerView.lisenter.onPlayPause();
        }
        if (playerView.SYNC_Playing != null) {
            synchronized (playerView.SYNC_Playing) {
                playerView.SYNC_Playing.notify();
            }
        }

        if (playerView.mUIHandler != null && playerView.mControllerHandler != null
                && playerView.mEventHandler != null) {
            // report the error code to the controller and hide loading
            Message message = playerView.mUIHandler.obtainMessage();
            // Code 2 is VIDEO_ERROR on the controller handler, with the player's what value as the
            // code. Removing UI code 1, UI_EVENT_UPDATE_CURRPOSITION, stops pending position
            // updates, and 9 is UI_STOP_LOADING.
            message.what = 2;
            message.obj = what;
            playerView.mUIHandler.removeMessages(1);
            playerView.mControllerHandler.sendMessage(message);
            playerView.mUIHandler.sendEmptyMessage(9);
        }
        if (playerView.mVV != null) {

            playerView.mVV.pause();
        }

        playerView.mPlayerStatus = BaiduPlayerView.PlayerStatus.PLAYER_IDLE;

        playerView.isError = true;
        return true;
    }
}
