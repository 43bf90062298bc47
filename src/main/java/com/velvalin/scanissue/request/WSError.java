/*
 * Immutable failure reason for a request; toString gives text such as "-1: timeout" for logs.
 */
package com.velvalin.scanissue.request;

/**
 * ChapterRequest的失败原因：code为接口stateCode或网络异常码，没有时为-1
 */
public class WSError {

	public final int code;

	public final String message;

	public WSError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return code + ": " + message;
	}
}
