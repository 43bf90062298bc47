/*
 * Callbacks through which player controls report seeks, play/pause toggles, indicator display and
 * fullscreen changes to their host.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.PlayerCallbacks;

import android.widget.ImageView;
import android.widget.TextView;

public interface VideoControlCallback {
	public void onSeek(int current);
	public void onPlayPause();
	public void showIndicator(ImageView icon, TextView label);
	public void onFullscreenChanged(boolean isFullscreen);
}
