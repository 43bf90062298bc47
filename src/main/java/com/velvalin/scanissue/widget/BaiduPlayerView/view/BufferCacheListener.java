/*
 * Forwards Baidu player buffering progress. At 0% it marks the view as loading and at 100% it
 * clears that mark, and every percentage is posted to the UI handler as UI_UPDATE_PROGRESS with
 * the percent boxed in obj.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.os.Message;

import com.baidu.cyberplayer.core.BVideoView;

class BufferCacheListener implements BVideoView.OnPlayingBufferCacheListener {

    final BaiduPlayerView playerView;

    BufferCacheListener(BaiduPlayerView playerView) {

        this.playerView = playerView;
    }

    @Override
    public void onPlayingBufferCache(int cachePercent) {

        // Values from 1 to 99 leave isLoading unchanged: 0 gives true, a later 50 keeps it true,
        // and 100 gives false.
        if (cachePercent == 100) {

            playerView.isLoading = false;
        } else if (cachePercent == 0) {

            playerView.isLoading = true;
        }

        if (playerView.mUIHandler != null) {
            Message message = playerView.mUIHandler.obtainMessage();
            message.obj = cachePercent;
            message.what = BaiduPlayerView.UI_UPDATE_PROGRESS;
            playerView.mUIHandler.sendMessage(message);
        }

    }

}
