// Stand-in for Umeng push's PushAgent (com.umeng.message): the push service is not rebuilt. enable
// registers the device (logged) and the service class that messages are handed to.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static PushAgent instance;

	private Class<? extends UmengBaseIntentService> serviceClass;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		Log.d("PushAgent", "enable, messages go to " + serviceClass);
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.serviceClass = serviceClass;
	}
}
