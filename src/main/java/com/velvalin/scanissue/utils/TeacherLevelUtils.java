/*
 * Maps a teacher's level text to an icon and a resolved color through parallel arrays.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.velvalin.scanissue.R;

/**
 * 老师职称对应的图标和文字颜色；未知职称按一级，空职称没有（-1）
 */
public class TeacherLevelUtils {

	private static final String[] LEVELS = {"一级", "二级", "三级", "高级", "特级"};
	private static final int[] ICONS = {R.mipmap.level_one, R.mipmap.level_two, R.mipmap.level_three,
			R.mipmap.level_high, R.mipmap.level_super};
	private static final int[] COLORS = {R.color.level_one, R.color.level_two, R.color.level_three,
			R.color.level_high, R.color.level_super};

	/**
	 * Empty or "null" gives -1. Any other text not in LEVELS falls back to index 0, so an unknown
	 * level such as "X" gets the first level's icon and color.
	 */
	private static int indexOf(String level) {
		if (StringUtils.isEmpty(level) || "null".equals(level)) {
			return -1;
		}
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i].equals(level)) {
				return i;
			}
		}
		return 0;
	}

	public static int getLevelIcon(String level) {
		int i = indexOf(level);
		return i == -1 ? -1 : ICONS[i];
	}

	public static int getLevelColor(Context context, String level) {
		int i = indexOf(level);
		// Unlike getLevelIcon, this returns a resolved color value rather than a resource id.
		return i == -1 ? -1 : context.getResources().getColor(COLORS[i]);
	}
}
