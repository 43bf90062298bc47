/*
 * Small text helpers for model fields, scanned codes, password characters and display text.
 */
package com.velvalin.scanissue.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * 字符串处理
 */
public class StringUtils {

	/** 模型字段：null存为""，去掉首尾空白 */
	public static String normalize(String text) {
		return text == null ? "" : text.trim();
	}

	public static String clean(String text) {
		return normalize(text);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/** 扫码得到的编码只能由字母和数字组成 */
	public static boolean isInvalid(String code) {
		// matches requires the whole code to fit the pattern, so an empty code is invalid and a
		// null code throws NullPointerException.
		return !code.matches("[0-9A-Za-z]+");
	}

	public static boolean containsChinese(String text) {
		return DeviceIdUtils.containsChinese(text);
	}

	/** 密码中不允许的字符：可见ASCII以外的字符 */
	public static boolean isIllegalChar(char c) {
		// The allowed range runs from '!' to '~', so a space or any non-ASCII character is
		// illegal.
		return c < '!' || c > '~';
	}

	/** 显示用文本：去掉HTML标签和实体，"null"显示为空 */
	public static String formatText(String text) {
		if (isEmpty(text) || "null".equals(text)) {
			return "";
		}
		// fromHtml drops tags and decodes entities, e.g. "<b>a&amp;b</b>" gives "a&b"; trim
		// removes the line breaks it adds after blocks.
		return Html.fromHtml(text).toString().trim();
	}

	public static String formatTitle(String text) {
		return formatText(text);
	}

	/** null或"null"显示为空 */
	public static String toSafeString(String text) {
		return text == null || "null".equals(text) ? "" : text;
	}
}
