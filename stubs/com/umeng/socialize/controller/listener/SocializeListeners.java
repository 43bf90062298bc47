// Stand-in for Umeng social share (com.umeng.socialize.controller.listener), written from the app's callers.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

public interface SocializeListeners {

	interface SnsPostListener {

		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}

	interface UMDataListener {

		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}
}
