// Stand-in for Umeng social share (com.umeng.socialize.sso), written from the app's callers.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
