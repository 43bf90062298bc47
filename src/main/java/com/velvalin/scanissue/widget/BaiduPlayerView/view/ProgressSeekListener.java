/*
 * Connects the seek bar to the player. While the thumb moves, it updates the current-time label
 * and removes pending refresh messages so the loop cannot overwrite the dragged value. On release
 * it seeks to the chosen point and marks the player as playing.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.widget.SeekBar;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.widget.BaiduPlayerView.helper.PlayerUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BaiduPlayerView playerView;

    ProgressSeekListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerUtils.formatTime(this.playerView.mCurrPostion, progress);
        this.playerView.mUIHandler.removeMessages(1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        this.playerView.mUIHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventReporter.reportEvent(this.playerView.context, "vedioprogress_bar");
        if (this.playerView.mUIHandler != null) {
            this.playerView.mUIHandler.removeMessages(1);
        }
        // Progress uses the same units as mVV positions, because PlayerHandler fills the bar from
        // getCurrentPosition and getDuration.
        int i = seekBar.getProgress();
        this.playerView.postion = i;
        this.playerView.mVV.seekTo(i);
        this.playerView.isPlaying = true;
        //只有本地文件时才，拖动何止立即执行
        if (PlayerUtils.fileExists(this.playerView.mVideoSource)) {
            this.playerView.mVV.resume();
            if (this.playerView.mUIHandler != null) {
                this.playerView.mUIHandler.sendEmptyMessageDelayed(10, 50);
            }
        }
    }
}
