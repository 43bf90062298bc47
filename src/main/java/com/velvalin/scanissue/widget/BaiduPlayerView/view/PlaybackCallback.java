/*
 * Answers the mobile-data prompt. Confirming resumes the video, restarts the position refresh,
 * shows the pause icon and, if nothing is loaded yet, posts a load. Cancelling pauses and finishes
 * the activity.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.utils.PromptDialog;

class PlaybackCallback extends PromptDialog {

    final BaiduPlayerView playerView;

    PlaybackCallback(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onConfirm() {
        playerView.isNormalStop = false;
        playerView.mVV.resume();
        playerView.isPlaying = true;
        playerView.mUIHandler.sendEmptyMessage(1);
        // Status moves to preparing right after the load is posted, so this branch will not queue
        // a second load for the same start.
        if(playerView.mPlayerStatus == BaiduPlayerView.PlayerStatus.PLAYER_IDLE) {
            playerView.mEventHandler.sendEmptyMessage(0);
            playerView.mPlayerStatus = BaiduPlayerView.PlayerStatus.PLAYER_PREPARING;
        }
        playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_pause);
    }

    @Override
    public void onCancel() {
        playerView.isNormalStop = true;
        playerView.isPlaying = false;
        playerView.pause();
        playerView.mActiviy.finish();
    }
}
