/*
 * Migrates the local DbUtils database schema when the library reports a version change. A database
 * at version 1 gets SQL that renames three tables to model-class names and adds three columns to
 * the Video table; then each statement is run. Any other starting version produces no statements.
 */
package com.velvalin.scanissue.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class DbUpgradeHandler implements DbUtils.DbUpgradeListener {

	@Override
	public void onUpgrade(final DbUtils db, int oldVersion, int newVersion) {
		List<String> sqls = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		
		// Only the starting version is checked and newVersion is ignored, so any upgrade from 1
		// runs this same script.
		switch (oldVersion) {
		case 1:
			sb.append("ALTER TABLE com_velvalin_scanissue_e_o RENAME TO com_velvalin_scanissue_model_Video");
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			// Clearing the builder after each statement keeps the next statement from being
			// appended onto it.
			sb.setLength(0);
			
			sb.append("ALTER TABLE com_velvalin_scanissue_e_n RENAME TO com_velvalin_scanissue_model_User");
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			sb.setLength(0);
			
			sb.append("ALTER TABLE com_velvalin_scanissue_e_p RENAME TO com_velvalin_scanissue_model_VideoSaveHistory");
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			sb.setLength(0);

			//AlTER ADD table:video
			sb.append("ALTER TABLE ").append("com_velvalin_scanissue_model_Video")
					.append(" ADD COLUMN ").append("isCollect").append(" INTEGER DEFAULT '1' ");
			// The statement built above adds isCollect with default 1, so existing rows read 1;
			// the two text columns added next start as null.
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			sb.setLength(0);

			sb.append("ALTER TABLE ").append("com_velvalin_scanissue_model_Video")
					.append(" ADD COLUMN ").append("teaLevel").append(" TEXT ");
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			sb.setLength(0);

			sb.append("ALTER TABLE ").append("com_velvalin_scanissue_model_Video")
					.append(" ADD COLUMN ").append("teaRealName").append(" TEXT ");
			LogUtils.d("sqls add :" + sb.toString());
			sqls.add(sb.toString());
			sb.setLength(0);

			break;
		default:
			break;
		}

		// Each statement runs on its own, and a failure is only logged, so one failing statement
		// does not stop the rest.
		for (String sql : sqls) {
			try {
				db.execNonQuery(sql);
			} catch (DbException e) {
				LogUtils.d("e=" + e.toString());
			}
		}
	}
}
