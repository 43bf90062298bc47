// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), written from the app's callers: only the
// HttpMethod enum that they name.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}

	private HttpRequest() {
	}
}
