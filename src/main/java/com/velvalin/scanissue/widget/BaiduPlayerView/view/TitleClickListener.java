package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;

/**
 * Click handler for the title area that only writes a debug log. It keeps the player view
 * reference but never reads it.
 */
class TitleClickListener implements View.OnClickListener {

    final BaiduPlayerView playerView;

    TitleClickListener(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("click this rl_tile");
    }
}
