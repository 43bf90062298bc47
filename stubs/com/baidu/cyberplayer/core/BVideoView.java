// Stand-in for the Baidu cyberplayer SDK's BVideoView (com.baidu.cyberplayer.core): a renderer is
// not rebuilt. This black view plays nothing, but behaves like a player on the clock: once started
// on a path it reports prepared, its position (seconds) advances while playing, it pauses, resumes
// and seeks, and it reports completion at the end. Every stream lasts DURATION seconds.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	private static final int DURATION = 60;

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable completion = this::complete;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private String path;
	private boolean prepared;
	private boolean playing;
	/** Position in ms when playing last started or the player was paused or seeked. */
	private long positionMs;
	private long playingSince;

	public BVideoView(Context context) {
		this(context, null);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public static void setAKSK(String ak, String sk) {
	}

	public static void setNativeLibsDirectory(String dir) {
	}

	public void setDecodeMode(int mode) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void setRetainLastFrame(boolean retain) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/** Nothing fails here, so this listener is never called. */
	public void setOnErrorListener(OnErrorListener listener) {
	}

	/** There is no buffering here, so this listener is never called. */
	public void setOnInfoListener(OnInfoListener listener) {
	}

	/** There is no buffering here, so this listener is never called. */
	public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
	}

	/** Unless it is playing, the player is reset: start() then prepares the path anew. */
	public synchronized void setVideoPath(String path) {
		this.path = path;
		if (!playing) {
			stopPlayback();
		}
	}

	public synchronized void start() {
		if (path == null || playing) {
			return;
		}
		boolean wasPrepared = prepared;
		prepared = true;
		play();
		if (!wasPrepared) {
			mainHandler.post(() -> {
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			});
		}
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public synchronized void pause() {
		if (playing) {
			positionMs = currentMs();
			playing = false;
			mainHandler.removeCallbacks(completion);
		}
	}

	public synchronized void resume() {
		if (prepared && !playing) {
			play();
		}
	}

	public synchronized void seekTo(int seconds) {
		positionMs = Math.max(0, Math.min(seconds, DURATION)) * 1000L;
		if (playing) {
			play();
		}
	}

	public synchronized void stopPlayback() {
		mainHandler.removeCallbacks(completion);
		prepared = false;
		playing = false;
		positionMs = 0;
	}

	public synchronized int getCurrentPosition() {
		return (int) (currentMs() / 1000);
	}

	public int getDuration() {
		return prepared ? DURATION : 0;
	}

	private long currentMs() {
		long ms = playing ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
		return Math.min(ms, DURATION * 1000L);
	}

	private void play() {
		positionMs = currentMs();
		playingSince = SystemClock.uptimeMillis();
		playing = true;
		mainHandler.removeCallbacks(completion);
		mainHandler.postDelayed(completion, DURATION * 1000L - positionMs);
	}

	private void complete() {
		synchronized (this) {
			playing = false;
			positionMs = 0;
		}
		if (completionListener != null) {
			completionListener.onCompletion();
		}
	}
}
