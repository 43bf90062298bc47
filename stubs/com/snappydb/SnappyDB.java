// Stand-in for snappydb's SnappyDB builder (com.snappydb), written from the app's callers.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class SnappyDB {

	public static class Builder {

		private final Context context;
		private String directory;
		private String name = "snappydb";

		public Builder(Context context) {
			this.context = context;
		}

		public Builder directory(String directory) {
			this.directory = directory;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/** Opens the database name under the directory, by default the app's files directory. */
		public DB build() throws SnappydbException {
			File parent = directory != null ? new File(directory) : context.getFilesDir();
			return new DB(new File(parent, name));
		}
	}
}
