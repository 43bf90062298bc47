// Stand-in for Umeng social share (com.umeng.socialize.controller): a sign-in and share service is not rebuilt. No platform
// client is reachable here, so every share and platform-info request completes unshared and
// unauthorized.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/** The status of a share or sign-in that did not happen. */
	private static final int NOT_DONE = -1;

	private final SocializeEntity entity = new SocializeEntity();
	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		postListeners.remove(listener);
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final List<SocializeListeners.SnsPostListener> all = new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
		all.add(listener);
		for (SocializeListeners.SnsPostListener l : all) {
			l.onStart();
		}
		mainHandler.post(() -> {
			for (SocializeListeners.SnsPostListener l : all) {
				l.onComplete(platform, NOT_DONE, entity);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		mainHandler.post(() -> listener.onComplete(NOT_DONE, null));
	}
}
