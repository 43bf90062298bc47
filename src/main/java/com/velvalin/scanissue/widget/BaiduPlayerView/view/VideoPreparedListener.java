package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import com.baidu.cyberplayer.core.BVideoView;
import com.lidroid.xutils.util.LogUtils;

/**
 * Runs when the video view finishes preparing. It ends the start-up window by clearing isStartPlay
 * and marks the player prepared. It then starts the position refresh, queues controller message 1
 * for five seconds later, and posts UI messages 7 and 9 to finish loading.
 */
class VideoPreparedListener implements BVideoView.OnPreparedListener {

    final BaiduPlayerView playerView;

    VideoPreparedListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPrepared() {
        // Both handlers are required. If either is null, the callback returns and leaves all
        // player state unchanged.
        if (this.playerView.mUIHandler == null || this.playerView.mControllerHandler == null) {
            return;
        }
        this.playerView.isStartPlay = false;
        LogUtils.d("onPrepared");
        this.playerView.mPlayerStatus = BaiduPlayerView.PlayerStatus.PLAYER_PREPARED;
        this.playerView.mUIHandler.sendEmptyMessage(1);

        // The 5000 ms delay means the controller handler receives message 1 five seconds after
        // preparation, unless it is removed first.
        this.playerView.mControllerHandler.sendEmptyMessageDelayed(1, 5000);
        this.playerView.mUIHandler.sendEmptyMessage(7);
        this.playerView.mUIHandler.sendEmptyMessage(9);
    }
}
