/*
 * Converts each character of a string to pinyin through pinyin4j and keeps a single shared format
 * instance.
 */
package com.velvalin.scanissue.widget.sortlistview;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），由pinyin4j完成；非汉字原样保留
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		// Only the tone type is changed; the other output settings stay at the format's defaults.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * For example "北京市" gives "beijingshi". A character with several readings takes its first.
	 */
	public String getSpell(String text) {
		StringBuilder spell = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j gives null for a character that is not Chinese, so such a character
				// falls to the append below unchanged.
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A bad format combination is only logged, and the character is kept as it is.
				e.printStackTrace();
			}
			spell.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return spell.toString();
	}
}
