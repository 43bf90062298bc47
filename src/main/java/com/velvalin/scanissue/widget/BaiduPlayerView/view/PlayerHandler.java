/*
 * Runs the player view's UI updates on the given looper, one message code per action. Code 1 is a
 * self-repeating refresh: it reads the position every 200 ms while playing, updates the seek bar
 * and time labels, and records playback once. Codes 10 and 11 resume and pause, also setting the
 * button icon and telling the fullscreen listener. Codes 13, 14, 8 and 9 drive the loading
 * indicator and the isLoading flag. Code 12 starts the video and code 6 shows load percent. Every
 * message is dropped while mVV is null.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.widget.BaiduPlayerView.helper.PlayerUtils;
import com.lidroid.xutils.util.LogUtils;

class PlayerHandler extends Handler {

    final BaiduPlayerView playerView;

    PlayerHandler(BaiduPlayerView playerView, Looper looper) {
        super(looper);
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(Message msg) {
        int currPosition;
        if (playerView.mVV == null) {
            return;
        }
        switch (msg.what) {
            // video playing; then refresh the current position
            case 10:
                // After resuming, the position refresh below runs in this same call, so one
                // message restarts the 200 ms loop.
                playerView.atctivityIsStop = false;
                playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_pause);
                playerView.mVV.resume();
                playerView.isPlaying = true;
                if (playerView.lisenter != null) {
                    playerView.lisenter.onFullscreenChanged(true);
                }
                // fall through
            // refresh the current position
            case 1:
                LogUtils.i("UI_EVENT_UPDATE_CURRPOSITION");
                currPosition = playerView.mVV.getCurrentPosition();
                LogUtils.i("currPosition--->" + currPosition);
                if (playerView.isPlaying) {
                    playerView.isSreenOffPuase = false;
                }
                // A zero read is never stored, so postion and mLastPos keep the last nonzero
                // value. The first nonzero read outside loading calls doRecord, and isRecoder
                // keeps it from running again.
                if (currPosition != 0) {
                    if (playerView.lisenter != null) {
                        playerView.lisenter.onSeek(currPosition);
                    }
                    playerView.postion = currPosition;
                    playerView.mLastPos = currPosition;
                    if (!playerView.isRecoder && !playerView.isLoading) {
                        LogUtils.d("-------doRecord--------");
                        playerView.doRecord();
                        playerView.isRecoder = true;
                    }
                }
                // With a nonzero last position and a zero read, for example mLastPos 5000 and
                // currPosition 0, polling continues every 200 ms without updating the bar or
                // labels.
                if (playerView.mLastPos != 0 && currPosition == 0) {// 播放完成
                    playerView.mUIHandler.sendEmptyMessageDelayed(1, 200);
                } else {
                    // A negative position posts a load to the event handler and breaks out without
                    // rescheduling, so the refresh loop stops here.
                    if (currPosition < 0) { // 播放出错
                        playerView.mEventHandler.sendEmptyMessage(0);
                        break;
                    }
                    playerView.mProgress.setProgress(currPosition);
                    playerView.duration = playerView.mVV.getDuration();
                    PlayerUtils.formatTime(playerView.mCurrPostion, currPosition);
                    PlayerUtils.formatTime(playerView.mDuration, playerView.duration);
                    // The max is reset from the duration on each tick, so the bar follows a
                    // duration that only becomes known once playback has started.
                    playerView.mProgress.setMax(playerView.duration);
                    // The loop reschedules only while playing and not loading. Case 9 restarts it
                    // when loading ends, and cases 10 and 6 restart it on resume.
                    if (playerView.isPlaying && !playerView.isLoading) {
                        playerView.mUIHandler.sendEmptyMessageDelayed(1, 200);
                    }
                }
                break;

            // video paused
            case 11:
                playerView.isPlaying = false;
                playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_paly);
                playerView.mVV.pause();
                if (playerView.lisenter != null) {
                    playerView.lisenter.onFullscreenChanged(false);
                }
                break;

            // buffering started
            case 13:
                // Cases 13, 14, 9 and 12 use animationDrawable and mLoading directly, so both must
                // be set before these messages arrive.
                playerView.animationDrawable.start();
                playerView.mLoading.setVisibility(View.VISIBLE);
                break;

            // buffering ended
            case 14:
                playerView.animationDrawable.stop();
                playerView.mLoading.setVisibility(View.GONE);
                break;
            // loading started
            case 8:
                playerView.isLoading = true;
                break;
            // loading finished
            case 9:
                playerView.animationDrawable.stop();
                playerView.mLoading.setVisibility(View.GONE);
                playerView.isLoading = false;
                playerView.mUIHandler.sendEmptyMessage(1);
                break;
            // video start
            case 12:
                LogUtils.d("UI_VIDEO_START");
                playerView.start();
                playerView.animationDrawable.stop();
                playerView.mLoading.setVisibility(View.GONE);
                break;
            // loading progress in percent
            case 6:
                LogUtils.d("BaiduPlayerView=正在加载...   " + msg.obj + "%");
                playerView.mLoadingTv.setText("正在加载...   " + msg.obj + "%");
                // msg.obj must be an Integer here. At 100 the button becomes clickable again. Then
                // either the refresh loop starts, or, when not playing, pause(50) is called.
                if ((Integer) msg.obj == 100) {
                    playerView.mPlaybtn.setClickable(true);
                    if (playerView.isPlaying) {
                        playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_pause);
                        playerView.mUIHandler.sendEmptyMessage(1);
                    } else {
                        playerView.pause(50);
                    }
                }
                break;
            default:
                break;
        }
    }
}
