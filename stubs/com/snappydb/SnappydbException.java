// Stand-in for snappydb's SnappydbException (com.snappydb), written from the app's callers.
package com.snappydb;

public class SnappydbException extends Exception {

	public SnappydbException(String message) {
		super(message);
	}

	public SnappydbException(String message, Throwable cause) {
		super(message, cause);
	}
}
