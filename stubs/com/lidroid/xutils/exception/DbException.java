// Stand-in for xUtils 2's DbException (com.lidroid.xutils), written from the app's callers: wraps a
// SQLite or mapping error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
