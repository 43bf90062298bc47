// Stand-in for Umeng social share (com.umeng.socialize.controller), written from the app's callers.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
