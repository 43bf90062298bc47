/*
 * Maps a subject code to its name, icon and text color through parallel arrays.
 */
package com.velvalin.scanissue.utils;

import com.velvalin.scanissue.R;

/**
 * 学科代码对应的中文名称
 */
public class SubjectNameUtils {

	/**
	 * CODES, NAMES and ICONS must keep the same length and order, because the index of a code
	 * picks from the other two.
	 */
	private static final String[] CODES = {"YW", "SX", "YY", "WL", "ZZ", "HX", "SW", "KX", "DL", "LS", "XXJS"};

	private static final String[] NAMES = {"语文", "数学", "英语", "物理", "政治", "化学", "生物", "科学", "地理", "历史", "信息技术"};

	private static final int[] ICONS = {R.mipmap.icon_subject_yw, R.mipmap.icon_subject_sx, R.mipmap.icon_subject_yy,
			R.mipmap.icon_subject_wl, R.mipmap.icon_subject_zz, R.mipmap.icon_subject_hx, R.mipmap.icon_subject_sw,
			R.mipmap.icon_subject_kx, R.mipmap.icon_subject_dl, R.mipmap.icon_subject_ls, R.mipmap.icon_subject_xxjs};

	/** 未知代码返回"" */
	public static String getSubjectName(String code) {
		int i = indexOf(code);
		return i == -1 ? "" : NAMES[i];
	}

	/** 学科文字的颜色资源，未知代码返回-1 */
	public static int getSubjectColor(String code) {
		// Every known code gets the same color.
		return indexOf(code) == -1 ? -1 : R.color.color_00b459;
	}

	/** 学科图标，未知代码返回-1 */
	public static int getSubjectIcon(String code) {
		int i = indexOf(code);
		return i == -1 ? -1 : ICONS[i];
	}

	private static int indexOf(String code) {
		for (int i = 0; i < CODES.length; i++) {
			// The match is exact and case-sensitive, and a null code matches nothing: "SX" gives
			// index 1, and "sx" gives -1.
			if (CODES[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}
}
