// Stand-in for Umeng social share (com.umeng.socialize.bean), written from the app's callers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void setSinaCallbackUrl(String url) {
	}

	public void setDefaultShareLocation(boolean share) {
	}

	/** No sign-in is started here, so no activity result belongs to an SSO handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
