/*
 * Toggles playback from the play/pause button and reports every click as an analytics event. While
 * playing, it flags a user-requested stop, stops the player if start-up is still in progress, and
 * pauses. While not playing, it first gates non-cached sources on network state. It then either
 * posts a fresh load as event message 0 when the player is idle, or resumes it otherwise.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.widget.BaiduPlayerView.helper.PlayerUtils;

class PlayPauseClickListener implements View.OnClickListener {

    final BaiduPlayerView playerView;

    PlayPauseClickListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.reportEvent(this.playerView.context, "vedioplay_pause_click");
        if (this.playerView.isPlaying) {
            this.playerView.isPlaying = false;
            this.playerView.isNormalStop = true;
            // isStartPlay stays true from requesting a fresh start until VideoPreparedListener
            // clears it. A click in that window stops playback, resets the status to idle and
            // sends UI message 1 to refresh the position.
            if (this.playerView.isStartPlay) {
                this.playerView.mVV.stopPlayback();
                this.playerView.isLoading = false;
                this.playerView.mPlayerStatus = BaiduPlayerView.PlayerStatus.PLAYER_IDLE;
                this.playerView.mUIHandler.sendEmptyMessage(1);
            }
            this.playerView.pause();
        } else { //如果没有播放，开始播放时检测人网络情况
            // Network checks apply only when mVideoSource is not an existing local file. A cached
            // file plays offline with no prompt.
            if (!PlayerUtils.fileExists(this.playerView.mVideoSource)) { //本地没有缓存文件
                //如果网络不可用，提示
                if (!NetworkUtils.isNetworkAvailable(this.playerView.context)) {
                    Toast.makeText(this.playerView.context, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On mobile data, the cellular prompt is shown once and the player is held paused.
                // isShowDialog then stops the prompt from appearing again on later clicks, so the
                // next click goes on to play.
                if (NetworkUtils.isMobileNetwork(this.playerView.context) && !this.playerView.isPlaying && !this.playerView.isShowDialog) {
                    //非开始播放并且检测到3G网络,弹出提示框询问是否播放
                    this.playerView.showDialog();
                    this.playerView.mVV.pause();
                    this.playerView.isShowDialog = true;
                    return;
                }
            }
            if (!this.playerView.isPlaying) {
                // Idle means nothing is loaded yet, so a load is posted to the event handler. With
                // an empty source the click does nothing further.
                if (this.playerView.mPlayerStatus == BaiduPlayerView.PlayerStatus.PLAYER_IDLE) {
                    if (!TextUtils.isEmpty(this.playerView.mVideoSource)) {
                        this.playerView.mEventHandler.sendEmptyMessage(0);
                        this.playerView.isNormalStop = false;
                        this.playerView.isStartPlay = true;
                    }
                } else {
                    this.playerView.resume();
                    this.playerView.isNormalStop = false;
                }
            }
        }

    }
}
