/*
 * Wraps a BVideoView that fills the frame and lays a bottom bar of two equal labels over it: a
 * download label and a like label that starts empty. Play, pause and isPlaying pass straight to
 * the player. The setters only change the labels' text, clickability, icon, visibility and
 * listeners, so callers decide what a tap on either label does.
 */
package com.velvalin.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * 知识点页的播放器：百度播放器上加一条下载、点赞栏；点击画面播放或暂停
 */
public class VDVideoView extends FrameLayout implements View.OnClickListener {

	final BVideoView player;
	final TextView downloadView;
	final TextView zanView;

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = new BVideoView(context);
		addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Only taps on the player toggle playback; the bar is added after it, so it is drawn above
		// the player and its labels take their own clicks.
		player.setOnClickListener(this);
		LinearLayout bar = new LinearLayout(context);
		downloadView = barText(bar, "下载");
		zanView = barText(bar, "");
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private static TextView barText(LinearLayout bar, String text) {
		TextView view = new TextView(bar.getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// A width of 0 with weight 1 gives each label an equal share, so the two labels split the
		// bar in halves.
		bar.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	/** 有地址才能播放 */
	public void setVideoPath(String path) {
		player.setVideoPath(path);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void pause() {
		player.pause();
	}

	@Override
	public void onClick(View v) {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
	}

	public void setVideoDownloadStateStr(String state) {
		downloadView.setText(state);
	}

	/**
	 * @param count 赞数，null时不变
	 * @param clickable 能否再点赞
	 * @param iconId 赞的图标，0时不变
	 * @param show 是否显示
	 */
	public void setVideoZanState(String count, boolean clickable, int iconId, boolean show) {
		if (count != null) {
			zanView.setText(count);
		}
		// Clickability and visibility are applied on every call; GONE frees the like label's half,
		// so the download label then spans the whole bar.
		zanView.setClickable(clickable);
		if (iconId != 0) {
			// The icon goes on the label's left side, at its intrinsic size.
			zanView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		}
		zanView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnDownloadClickListener(View.OnClickListener listener) {
		downloadView.setOnClickListener(listener);
	}

	public void setOnZanClickListener(View.OnClickListener listener) {
		zanView.setOnClickListener(listener);
	}
}
