/*
 * Gesture listener for a video view that can change music-stream volume and window brightness,
 * showing the new level as a percentage in a shared indicator with an icon and a label. The
 * constructor reads the stream's maximum volume once. Each adjustment re-reads the current level,
 * adds a fraction of the full range, clamps the sum, updates the indicator and then applies the
 * value. Scroll events are passed on to the default listener behaviour.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.R;

public class GestureController extends GestureDetector.SimpleOnGestureListener {
	private RelativeLayout indicatorLayout;
	private ImageView indicatorIcon;
	private TextView indicatorText;

	private View view;
	private Context context;

	private AudioManager audioManager;
	/**
	 * maxVolume is set once in initAudio, while currentVolume and currentBrightness start at -1
	 * and are overwritten on each adjustment.
	 */
	private int maxVolume, currentVolume = -1;
	private float currentBrightness = -1;

	public GestureController(View view, Context context, RelativeLayout indicatorLayout, ImageView indicatorIcon, TextView indicatorText) {
		this.indicatorLayout = indicatorLayout;
		this.indicatorIcon = indicatorIcon;
		this.indicatorText = indicatorText;
		this.context = context;
		this.view = view;

		initAudio();
	}

	private void initAudio() {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	private void adjustVolume(float f) {
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currentVolume == -1 && currentVolume < 0) {
			currentVolume = 0;
		}
		// f is a share of the full range: with maxVolume 15, current volume 5 and f 0.2, s = 3 + 5
		// = 8, shown as 53%.
		int s = (int) (f * maxVolume) + currentVolume;
		if (s > maxVolume) {
			s = maxVolume;
		} else if (s < 0) {
			s = 0;
		}
		indicatorIcon.setImageResource(R.mipmap.video_center_volume);
		// The percentage is truncated, not rounded.
		indicatorText.setText((int) ((s * 1.0) / maxVolume * 100) + "%");
		indicatorLayout.setVisibility(View.VISIBLE);
		// Flag 0 sets the volume without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
	}

	private void adjustBrightness(float f) {

		// The context must be an Activity or this cast fails. A negative screenBrightness means
		// the window follows the system setting, so it is raised to 0.01 before the delta is
		// added.
		currentBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
		if (currentBrightness < 0 && currentBrightness < 0.01f) {
			currentBrightness = 0.01f;
		}
		android.view.WindowManager.LayoutParams lpa = ((Activity) context).getWindow().getAttributes();
		// f is added directly on the 0 to 1 brightness scale, so 0.5 + 0.2 gives 0.7, shown as
		// 70%. The result is then clamped to the range 0.01 to 1.
		lpa.screenBrightness = currentBrightness + f;
		if (lpa.screenBrightness > 1) {
			lpa.screenBrightness = 1;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = (float) 0.01;
		}
		indicatorIcon.setImageResource(R.mipmap.video_center_bright);
		indicatorText.setText((int) ((lpa.screenBrightness * 100)) + "%");
		indicatorLayout.setVisibility(View.VISIBLE);
		((Activity) context).getWindow().setAttributes(lpa);
	}

}
