package com.velvalin.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Post-share callback. Share results are ignored; on completion it leaves the shared service.
 */
class PostShareListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow popup;

	PostShareListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	public void onStart() {
	}

	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		popup.socialService.unregisterListener(this);
	}
}
