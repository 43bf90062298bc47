/*
 * Offers two transport encodings for a password. One is Base64 of its UTF-8 bytes on a single
 * line, e.g. "abc" becomes "YWJj"; the other is AesUtils' uppercase-hex ciphertext.
 */
package com.velvalin.scanissue.utils;

import android.util.Base64;

/**
 * 密码的传输编码：encode为UTF-8字节的Base64（NO_WRAP），encrypt为AesUtils加密（大写十六进制）
 */
public class CipherUtils {

	public static String encode(String text) throws Exception {
		return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	public static String encrypt(String text) throws Exception {
		return AesUtils.encrypt(text);
	}
}
