// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from the app's callers: the
// response body (a String, or the File of a download) and the HTTP status code.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
