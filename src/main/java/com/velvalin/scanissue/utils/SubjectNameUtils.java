package com.velvalin.scanissue.utils;

/**
 * 学科代码对应的中文名称
 */
public class SubjectNameUtils {

	private static final String[] CODES = {"YW", "SX", "YY", "WL", "ZZ", "HX", "SW", "KX", "DL", "LS", "XXJS"};

	private static final String[] NAMES = {"语文", "数学", "英语", "物理", "政治", "化学", "生物", "科学", "地理", "历史", "信息技术"};

	/** 未知代码返回"" */
	public static String getSubjectName(String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				return NAMES[i];
			}
		}
		return "";
	}
}
