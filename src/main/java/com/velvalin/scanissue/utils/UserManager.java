/*
 * Process-wide holder of the logged-in user, mirrored under the key "userinfo" in a SnappyDB
 * database named "user". The constructor loads that entry once, and later reads use the in-memory
 * copy. commitUser, persistUser and clearUser each open the database, change the entry and close
 * it again. Being synchronized, these writes do not overlap on the single instance.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.model.User;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

public class UserManager {
	private User user;
	private static UserManager instance = null;

	private UserManager(Context context) {
		DB db = null;
		try {
			LogUtils.d("DBFactory.open:line 23");
			db = DBFactory.open(context.getApplicationContext(), "user");
			if (db.exists("userinfo")) {
				this.user = db.getObject("userinfo", User.class);
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					LogUtils.d("DBFactory.close line 33");
					db.close();
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
			}

		}

		// An empty User stands in when nothing is stored or reading failed, so getUser and
		// isLoggedIn do not meet null after construction.
		if (this.user == null) {
			this.user = new User();
		}

	}

	public static UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager(context.getApplicationContext());
		}

		return instance;
	}

	public User getUser() {
		return this.user;
	}

	/**
	 * Login state is simply a non-empty authorkey on the current user.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(this.user.getAuthorkey());
	}

	public synchronized void persistUser(Context context) {
			DB db = null;
			try {
				LogUtils.d("DBFactory.open:line 70");
				db = DBFactory.open(context.getApplicationContext(),
						"user");
				db.put("userinfo", this.user);
			} catch (SnappydbException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						LogUtils.d("DBFactory.close line 78");
						db.close();
					} catch (SnappydbException e) {
						e.printStackTrace();
					}
				}

			}

	}

	public synchronized void commitUser(Context context, User user) {
		LogUtils.d("UserManager ---->commitUser user == " + user);
			DB db = null;
			try {
				LogUtils.d("DBFactory.open:line 95");
				db = DBFactory.open(context.getApplicationContext(),
						"user");
				db.put("userinfo", user);
				// The in-memory user changes only after the put succeeds; a SnappydbException
				// leaves the old one in place.
				this.user = user;
			} catch (SnappydbException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						LogUtils.d("DBFactory.close line 105");
						db.close();
					} catch (SnappydbException e) {
						e.printStackTrace();
					}
				}

			}

	}

	public synchronized boolean clearUser(Context context) {
			// Memory is reset before touching the database, so the user appears logged out even
			// when deletion fails and false is returned.
			this.user = new User();
			DB db = null;
			try {
				LogUtils.d("DBFactory.open:line 118");
				db = DBFactory.open(context.getApplicationContext(),
						"user");
				if (db.exists("userinfo")) {
					db.del("userinfo");
				}

				return true;
			} catch (SnappydbException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						LogUtils.d("DBFactory.close line 131");
						db.close();
					} catch (SnappydbException e) {
						e.printStackTrace();
					}
				}

			}

			return false;
	}
}
