// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), written from the app's callers: the code
// is the HTTP status of a non-2xx response, or 0 for an I/O error or a stopped download.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
