// Stand-in for Umeng social share (com.umeng.socialize.sso): a platform sign-in handler. No platform client is installed here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public boolean isClientInstalled() {
		return false;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
