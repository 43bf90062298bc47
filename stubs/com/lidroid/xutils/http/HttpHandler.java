// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils), written from the app's callers: one request
// or file download over HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply), run on
// HttpUtils' worker threads, with every callback posted to the main looper. A download with autoResume
// continues an existing file with a Range header and appends; a stopped download reports
// onFailure(.., "user stop download thread"), which the download queue takes as a pause.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	private static final String STOP_MESSAGE = "user stop download thread";

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final boolean autoResume;
	private final int timeout;
	private final int retryCount;
	private final RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	private volatile HttpURLConnection connection;

	/** A null target sends a request whose body comes back as a String; otherwise it downloads into target. */
	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			boolean autoResume, int timeout, int retryCount, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.timeout = timeout;
		this.retryCount = retryCount;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public void cancel() {
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) return;
			state = State.CANCELLED;
		}
		HttpURLConnection c = connection;
		if (c != null) c.disconnect();
		post(new Runnable() {
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	private synchronized boolean moveTo(State next) {
		if (state == State.CANCELLED) return false;
		state = next;
		return true;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Runs r on the main thread unless the handler is cancelled by then; a non-null next state is set first. */
	private void deliver(final State next, final Runnable r) {
		post(new Runnable() {
			public void run() {
				if (next == null ? state != State.CANCELLED : moveTo(next)) r.run();
			}
		});
	}

	@Override
	public void run() {
		HttpException error = null;
		if (moveTo(State.STARTED)) {
			deliver(null, new Runnable() {
				public void run() {
					callBack.onStart();
				}
			});
			for (int attempt = 0; ; attempt++) {
				try {
					final ResponseInfo<T> info = execute();
					deliver(State.SUCCESS, new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
					return;
				} catch (HttpException e) {
					error = e;
					break;
				} catch (IOException e) {
					error = new HttpException(e);
					if (attempt >= retryCount || state == State.CANCELLED) break;
				}
			}
		}
		boolean cancelled = state == State.CANCELLED;
		final HttpException failure = cancelled ? new HttpException(0, STOP_MESSAGE) : error;
		if (!cancelled) {
			deliver(State.FAILURE, new Runnable() {
				public void run() {
					callBack.onFailure(failure, failure.getMessage());
				}
			});
		} else if (target != null) {
			post(new Runnable() {
				public void run() {
					callBack.onFailure(failure, failure.getMessage());
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private ResponseInfo<T> execute() throws IOException, HttpException {
		boolean post = method == HttpRequest.HttpMethod.POST;
		String address = url;
		if (!post && params != null) {
			String query = params.encodeForm();
			if (query.length() > 0) address += (address.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection c = (HttpURLConnection) new URL(escape(address)).openConnection();
		connection = c;
		if (state == State.CANCELLED) throw new IOException(STOP_MESSAGE);
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method.name());
			long start = target != null && autoResume ? target.length() : 0;
			if (start > 0) c.setRequestProperty("Range", "bytes=" + start + "-");
			if (post && params != null) params.writeBody(c);
			int code = c.getResponseCode();
			if (code == 416 && start > 0) return new ResponseInfo<T>((T) target, code); // already complete
			if (code < 200 || code >= 300) throw new HttpException(code, c.getResponseMessage());
			if (!moveTo(State.LOADING)) throw new IOException(STOP_MESSAGE);
			InputStream in = c.getInputStream();
			try {
				return target == null ? new ResponseInfo<T>((T) readText(in, c.getContentType()), code)
						: new ResponseInfo<T>((T) download(in, start > 0 && code == 206 ? start : 0, c.getContentLengthLong()), code);
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}

	private static String readText(InputStream in, String contentType) throws IOException {
		String charset = "UTF-8";
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		if (i >= 0) charset = contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString(charset);
	}

	/** Writes the body to target, appending after start bytes when start > 0. */
	private File download(InputStream in, long start, long length) throws IOException {
		File parent = target.getParentFile();
		if (parent != null) parent.mkdirs();
		long current = start;
		long total = length < 0 ? -1 : start + length;
		long reported = 0;
		OutputStream out = new FileOutputStream(target, start > 0);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				if (state == State.CANCELLED) throw new IOException(STOP_MESSAGE);
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - reported >= 1000) {
					reported = now;
					progress(total, current);
				}
			}
		} finally {
			out.close();
		}
		progress(total, current);
		return target;
	}

	private void progress(final long total, final long current) {
		deliver(null, new Runnable() {
			public void run() {
				// isUploading is always false in this stub, and a request body, including a
				// multipart file upload, reports no progress; xUtils also calls onLoading with
				// isUploading true while a request body is being sent.
				callBack.onLoading(total, current, false);
			}
		});
	}

	/** Percent-encodes the characters that may not stand in a URL as written (spaces, non-ASCII), as the app builds URLs by concatenation. */
	private static String escape(String address) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : address.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
