/*
 * Checks for and installs database files under AppConfig.dbDirPath, the same directory where
 * AreaDbCheckCallback looks for area.db.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.velvalin.scanissue.config.AppConfig;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets中读取源文件
 * 
 *
 */
public class DatabaseFileHelper {

	private Context context;

	public DatabaseFileHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns true only when a file with that name exists in the database directory; its contents
	 * are never opened or checked.
	 */
	public boolean isDatabaseExists(String databasename) {

		try {
			String databaseFilename = AppConfig.dbDirPath + databasename;
			LogUtils.d("@@@databaseFilename:" + databaseFilename);
			File dbFile = new File(databaseFilename);
			LogUtils.d("##databaseFilename:" + dbFile.exists());
			if (dbFile.exists()) {
				LogUtils.d("databaseFilename:" + databaseFilename);
			} else {
				return false;
			}
		}

		catch (SQLiteException e) {

		}

		return true;

	}

	public void copyDatabaseFromAssets(String dbName) throws IOException {

		String databaseFilename = AppConfig.dbDirPath + dbName;
		File f = new File(AppConfig.dbDirPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		// An existing file of the same name is truncated and overwritten.
		FileOutputStream fso = new FileOutputStream(databaseFilename);
		InputStream databaseInput = context.getAssets().open(dbName);

		int len = -1;
		byte[] buf = new byte[1024];
		try {
			// Copies in 1024-byte chunks, flushing after each one, until read reports the end of
			// the stream with -1.
			while ((len = databaseInput.read(buf)) > 0) {
				fso.write(buf, 0, len);
				fso.flush();
			}
		} finally {
			databaseInput.close();
			fso.close();
		}

	}
	
}
