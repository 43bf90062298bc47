/*
 * Encrypts text with AES into uppercase hex and decrypts it back. Each call builds a fresh Cipher
 * from the same fixed key.
 */
package com.velvalin.scanissue.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为 KEY 的UTF-8字节（16字节）；密文为大写十六进制文本
 */
public class AesUtils {

	private static final String KEY = "velvalinScanIssu";

	public static String encrypt(String text) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte into 0..255, so -1 prints as FF. Padding
			// makes the output a multiple of 32 hex digits: 5 bytes of text give 32 digits, and 16
			// bytes give 64.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	public static String decrypt(String hex) throws Exception {
		// Halving the length drops an odd trailing digit. A non-hex pair throws
		// NumberFormatException, and "FF" parses to 255, which the cast turns back into byte -1.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
