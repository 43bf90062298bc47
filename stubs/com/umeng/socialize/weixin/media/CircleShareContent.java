// Stand-in for Umeng social share (com.umeng.socialize.weixin.media), written from the app's callers.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
