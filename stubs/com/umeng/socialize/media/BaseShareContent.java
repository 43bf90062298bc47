// Stand-in for Umeng social share (com.umeng.socialize.media): the content one platform would share.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareMedia(UMImage image) {
	}
}
