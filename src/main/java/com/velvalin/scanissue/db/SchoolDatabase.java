/*
 * Reads school rows from a SQLite file opened or created under AppConfig.dbDirPath when the object
 * is constructed. querySchools first selects rows whose county_id matches the given county. If
 * that yields nothing, it falls back to every row with the given city_id. Each row is mapped by
 * column position 0 to 7 into a SchoolModel, so the table's columns must be in the order id, name,
 * first letter, county, city, province, status and create time. Numeric columns are read as
 * strings and parsed with Integer.valueOf, so a null or non-numeric value there throws
 * NumberFormatException.
 */
package com.velvalin.scanissue.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolModel;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolDatabase {

	private SQLiteDatabase db;
	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 数据库名
	 */
	private String dbName;

	public SchoolDatabase(Context context, String dbName, String tableName) {
		this.dbName = dbName;
		this.tableName = tableName;
		// The path is a plain concatenation, so dbDirPath needs a trailing separator.
		String databaseFilename = AppConfig.dbDirPath + dbName;
		String packageName = context.getPackageName();
        // A missing file is created empty, and a later query on the absent table throws
        // SQLiteException.
        this.db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
	}

	public List<SchoolModel> querySchools(int cityId, String countyId) {
		List<SchoolModel> list = new ArrayList<SchoolModel>();
		// 创建Cursor对象
		Cursor cursor = db.query(tableName, null, "county_id= ?", new String[]{countyId}, null, null, null);
		LogUtils.d("************id:" + countyId);
		// On an empty cursor, isAfterLast() is true, so the loop body never runs.
		cursor.moveToFirst();
		// The loop stops at the first row whose name column is null, and later rows are skipped.
		while (!cursor.isAfterLast()
				&& (cursor.getString(1) != null)) {

			SchoolModel model = new SchoolModel();
			model.setId(Integer.valueOf(cursor.getString(0)));
			model.setName(cursor.getString(1));
			model.setFirst_letter(cursor.getString(2));
			model.setCounty_id(Integer.valueOf(cursor.getString(3)));
			model.setCity_id(Integer.valueOf(cursor.getString(4)));
			model.setProvince_id(Integer.valueOf(cursor.getString(5)));
			model.setStatus(Integer.valueOf(cursor.getString(6)));
			model.setCreate_time(cursor.getString(7));

			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		// list is never null here. The city fallback runs when the county query produced no rows,
		// including when its first row had a null name.
		if (list == null || list.size() == 0) {
			// cityId is turned into a string because selection arguments are strings.
			cursor = db.query(tableName, null, "city_id= ?", new String[]{cityId + ""}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()
					&& (cursor.getString(1) != null)) {
				SchoolModel model = new SchoolModel();
				model.setId(Integer.valueOf(cursor.getString(0)));
				model.setName(cursor.getString(1));
				model.setFirst_letter(cursor.getString(2));
				model.setCounty_id(Integer.valueOf(cursor.getString(3)));
				model.setCity_id(Integer.valueOf(cursor.getString(4)));
				model.setProvince_id(Integer.valueOf(cursor.getString(5)));
				model.setStatus(Integer.valueOf(cursor.getString(6)));
				model.setCreate_time(cursor.getString(7));

				list.add(model);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return list;
	}

}
