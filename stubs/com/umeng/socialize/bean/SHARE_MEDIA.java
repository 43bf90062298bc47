// Stand-in for Umeng social share (com.umeng.socialize.bean), written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
