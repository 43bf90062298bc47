package com.velvalin.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Post-share callback. Both hooks are empty, so share results are ignored.
 */
class PostShareListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow popup;

	PostShareListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	public void onStart() {
	}

	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	}
}
