// Stand-in for Umeng social share (com.umeng.socialize.media), written from the app's callers.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}
}
