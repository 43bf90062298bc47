/*
 * Thin wrappers over android.util.Base64 that use NO_WRAP, so encoded text comes out as a single
 * line.
 */
package com.velvalin.scanissue.alipay;

/**
 * 支付宝签名用的Base64编解码（不换行）
 */
public final class Base64 {

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
