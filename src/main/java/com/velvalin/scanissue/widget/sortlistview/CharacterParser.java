package com.velvalin.scanissue.widget.sortlistview;

/**
 * 汉字转拼音简称：每个字取拼音首字母
 */
public class CharacterParser {

	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * For example "北京市" gives "bjs"; a character that is not Chinese stays as it is.
	 */
	public static String convert(String text) {
		StringBuilder initials = new StringBuilder();
		for (char c : text.toCharArray()) {
			initials.append(PinyinHelper.getInstance().getSpell(String.valueOf(c)).charAt(0));
		}
		return initials.toString();
	}
}
