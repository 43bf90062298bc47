/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lowercase hex digits.
 */
package com.velvalin.scanissue.utils;

import java.security.MessageDigest;

/**
 * MD5摘要，32位小写十六进制
 */
public class Md5Utils {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so byte 0x0a gives "0a" and the result always has
				// 32 digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
