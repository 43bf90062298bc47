// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 0 success, -1 error, -2 cancelled by the user. */
	public int errCode;

	public abstract int getType();
}
