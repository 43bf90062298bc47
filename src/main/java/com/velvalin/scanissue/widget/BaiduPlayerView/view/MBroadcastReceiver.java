package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * Screen off pauses the player, unlocking lets onResume restart it, and a switch to mobile data
 * pauses network playback behind the traffic prompt. Battery changes are only logged.
 */
class MBroadcastReceiver extends BroadcastReceiver {

    final BaiduPlayerView playerView;

    MBroadcastReceiver(BaiduPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("BaiduPlayerView receiver " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            playerView.screenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            playerView.userPresent();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                && NetworkUtils.isMobileDataConnected(context)) {
            playerView.typeMoble();
        }
    }
}
