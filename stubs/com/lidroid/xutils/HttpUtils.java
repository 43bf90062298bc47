// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by Maven Central), written from the
// app's callers: sends requests and downloads files through HttpHandler on a shared pool of worker
// threads. HttpURLConnection follows redirects itself, so the client parameters are only kept.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "xutils-http");
					thread.setDaemon(true);
					return thread;
				}
			});

	static {
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/** What getHttpClient() returns: the holder of the client parameters. */
	public static final class Client {
		private final HttpParams params = new BasicHttpParams();

		public HttpParams getParams() {
			return params;
		}
	}

	private final int timeout;
	private final Client client = new Client();
	private int retryCount;

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public Client getHttpClient() {
		return client;
	}

	/** Further tries after an I/O error (not after an HTTP error status). */
	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	/** The pool is shared by all HttpUtils, as the queue of downloads and the API requests run side by side. */
	public HttpUtils configRequestThreadPoolSize(int size) {
		EXECUTOR.setCorePoolSize(size);
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false, timeout, retryCount, callBack));
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume,
				timeout, retryCount, callBack));
	}

	private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
