/*
 * Sends one request through a single HttpUtils that every task shares. The constructor starts the
 * send at once and keeps the returned handler, through which callers check the request's state or
 * cancel it.
 */
package com.velvalin.scanissue.request;

import com.velvalin.scanissue.utils.LibraryFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 一次接口请求：创建即发送，getHandler()用于查询状态或取消
 */
public class HttpRequestTask {

	private static final HttpUtils httpUtils = LibraryFactory.createHttpUtils();

	private final HttpHandler<Object> handler;

	public HttpRequestTask(HttpMethod method, String url, CommonParams params, BaseRequestCallBack callBack) {
		handler = httpUtils.send(method, url, params.getRequestParams(), callBack);
	}

	/**
	 * Sends the request with no CommonParams body.
	 */
	public HttpRequestTask(HttpMethod method, String url, BaseRequestCallBack callBack) {
		handler = httpUtils.send(method, url, callBack);
	}

	public HttpHandler<Object> getHandler() {
		return handler;
	}
}
