// Stand-in for Umeng social share (com.umeng.socialize.media), written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
