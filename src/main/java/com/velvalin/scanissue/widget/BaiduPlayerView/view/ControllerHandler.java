/*
 * Runs controller-level UI changes for BaiduPlayerView on the looper of the thread that builds it.
 * Code 1 hides the title and control bar. Code 2 shows either a toast or the error layout for the
 * error code in obj, then marks playback stopped. Code 3 resets to the start after completion.
 * Both the error and completion paths report fullscreen off to the callback.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.lidroid.xutils.util.LogUtils;

class ControllerHandler extends Handler {
    final BaiduPlayerView playerView;

    ControllerHandler(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // hide the controller
            case 1:

                // Keeping barShow in step with visibility lets the next short tap show the bar
                // again.
                playerView.barShow = false;
                playerView.rl_tile.setVisibility(View.GONE);
                playerView.mController.setVisibility(View.GONE);

                break;

            // playback error, obj holds the error code
            case 2:

                // Code 302 only shows a toast; any other code shows the error layout and disables
                // the play button. obj must be an Integer, as ErrorListener sends it.
                if (((Integer) msg.obj).intValue() == 302) {

                    Toast.makeText(playerView.context, "获取视频信息异常", Toast.LENGTH_SHORT).show();

                } else {
                    playerView.mPlaybtn.setClickable(false);
                    playerView.rl_error.setVisibility(View.VISIBLE);
                    playerView.mPlaybtn.setClickable(false);

                }
                playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_pause);

                playerView.mController.setVisibility(View.GONE);
                playerView.isPlaying = false;

                if (playerView.lisenter != null) {
                    playerView.lisenter.onFullscreenChanged(false);

                }
                break;

            // playback completed
            case 3:

                LogUtils.d("VIDEO_COMPLETION");

                // Clearing mLastPos keeps the next EVENT_PLAY from seeking back to the old resume
                // point.
                playerView.mLastPos = 0;
                playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_paly);
                playerView.mVV.seekTo(0);
                if (playerView.lisenter != null) {
                    playerView.lisenter.onFullscreenChanged(false);
                }

                break;

        }

    }
}
