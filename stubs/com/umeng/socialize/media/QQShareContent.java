// Stand-in for Umeng social share (com.umeng.socialize.media), written from the app's callers.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
