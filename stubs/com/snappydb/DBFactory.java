// Stand-in for snappydb's DBFactory (com.snappydb), written from the app's callers.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

	/** Opens the database of that name in the app's files directory. */
	public static DB open(Context context, String dbName) throws SnappydbException {
		return new DB(new File(context.getFilesDir(), dbName));
	}
}
