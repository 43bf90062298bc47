/*
 * Retries loading after an error. With a network connection, it sets the video path again, shows
 * the pause icon, posts a load to the event handler, hides the error layout and re-enables the
 * play button. Without a connection, it only shows a network error toast.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.view.View;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;

class RefreshClickListener implements View.OnClickListener {

    final BaiduPlayerView playerView;

    RefreshClickListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.reportEvent(this.playerView.mActiviy, "vedio_refresh_click");
        if (!NetworkUtils.isNetworkConnected(this.playerView.context)) {
            Toast.makeText(this.playerView.context, R.string.error_net, Toast.LENGTH_SHORT).show();
        } else {
            // The path is set before message 0 is posted, so the load uses the current
            // mVideoSource.
            this.playerView.mVV.setVideoPath(this.playerView.mVideoSource);
            this.playerView.mPlaybtn.setBackgroundResource(R.mipmap.video_pause);
            this.playerView.mEventHandler.sendEmptyMessage(0);
            this.playerView.rl_error.setVisibility(View.GONE);
            this.playerView.mPlaybtn.setClickable(true);
        }
    }
}
