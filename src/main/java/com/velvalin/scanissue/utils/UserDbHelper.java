/*
 * Local store and network bridge for user profiles and avatars. saveUser writes an edited user to
 * a database table and sends it to the server. The reply handler commits it to UserManager and
 * deletes the row, so the table holds edits the server has not yet acknowledged. Avatars are
 * downloaded into circular views, with the JPEG cached under the avatar id as placeholder; each
 * successful load refreshes that file. Instance methods share the static context from the latest
 * getInstance call and create the database handle lazily.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.HttpRequestTask;
import com.velvalin.scanissue.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class UserDbHelper {
	
	private DbUtils dbUtils;
	private static UserDbHelper instance;
	/**
	 * Replaced by every getInstance call and read by the three callback classes, so it is always
	 * the most recently passed context.
	 */
	static Context appContext;
	
	private UserDbHelper(){
		
	}
	
	public static UserDbHelper getInstance(Context context){
		appContext = context;
		if(instance == null){
			instance = new UserDbHelper();
		}
		return instance;
	}
	
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// Counts as connected only when an active network exists and both its connected
				// flag and its state agree; any exception yields false.
				return (null != info && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public HttpRequestTask saveUser(User user, boolean showToast) {
		LogUtils.d("user ===  " + user);
		if (user != null) {
			try {
				if (dbUtils == null) {
					initDb(appContext);
				}
				try {
					// A user without an authorkey is neither stored nor sent, and null is
					// returned.
					if (!TextUtils.isEmpty(user.getAuthorkey())) {
						// Rows with the same mid are removed before the save, so an older pending
						// copy is replaced rather than joined by a second one.
						dbUtils.delete(user.getClass(), WhereBuilder.b("mid",
								"=", user.getMid()));
						dbUtils.save(user);

						return updateUser(user, showToast);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {

			}
		}
		return null;
	}
	
	public HttpRequestTask updateUser(User user, boolean showToast) {
		// Without a network no request is built and null is returned, so the saved row waits in
		// the table.
		if (isNetworkConnected(appContext)) {
			HttpRequestTask task = ApiRequestFactory.createUpdateUserInfoRequest(appContext, user,
					new UpdateUserCallBack(this, appContext, user, showToast));
			return task;
		}
		return null;
	}
	
	public boolean deleteUser(User user) {
		boolean flag = false;
		if (user != null) {
			try {
				if (dbUtils == null) {
					initDb(appContext);
				}
				try {
					// Matches on both authorkey and mid. The result is true whenever no
					// DbException is raised, even if no row matched.
					dbUtils.delete(
							user.getClass(),
							WhereBuilder.b("authorkey", "=",
									user.getAuthorkey()).and("mid", "=",
									user.getMid() + ""));
					flag = true;
				} catch (DbException e) {
					LogUtils.d(e.toString());
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}
	
	private void initDb(Context context) {
		dbUtils = LibraryFactory.createDbUtils(appContext);
		try {
			// Makes sure the User table exists before the first query or insert.
			dbUtils.createTableIfNotExist(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public User loadUser(User user) {
		try {
			if (dbUtils == null) {
				initDb(appContext);
			}
			try {
				// Returns the first row with the same authorkey. It returns null when none
				// matches, the lookup fails, or the argument is null.
				List<User> users = dbUtils.findAll(Selector.from(User.class)
						.where("authorkey", "=", user.getAuthorkey()));
				if (users != null) {
					if (users.size() == 0) {
						return null;
					}
					return users.get(0);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			LogUtils.d(e.toString());
		}
		return null;
	}

	private void setLocalAvatar(CircleImageView avatar, int headImgId) {
		StringBuffer filePath = new StringBuffer();
		filePath.append(AppConfig.cacheDirPath).append(headImgId).append(".jpg");
		File localfile = new File(filePath.toString());
		// A missing or zero-length file falls back to the bundled default head image.
		if (localfile.exists() && localfile.isFile() && localfile.length() > 0) {
			avatar.setImageDrawable(BitmapDecoder.decodeSampledFile(localfile, 100));
			LogUtils.d("设置本地缓存的头像");
		} else {
			avatar.setImageResource(R.mipmap.default_head_img);
		}
	}

	// Writes the avatar as a JPEG into the local cache directory.
	boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean flag = false;
		try {
			FileOutputStream out = null;
			// A null bitmap or empty path skips writing and returns false. Otherwise the result is
			// whether compression at quality 100 succeeded, and the stream is closed before
			// returning.
			if (bitmap != null && !TextUtils.isEmpty(filePath)) {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

				File dirfile = new File(AppConfig.cacheDirPath);
				if (!dirfile.exists()) {
					dirfile.mkdirs();
				}

				try {
					out = new FileOutputStream(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				LogUtils.d("保存服务区拉取的的头像");
				try {
					return bitmap.compress(format, 100, out);
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}

		} catch (Exception e) {
			LogUtils.d(e.toString());
		}
		return flag;
	}


	
	public void fetchUserInfo(User user) {
		// The user only guards the call; the request itself is built from the shared context
		// alone.
		if (user == null || TextUtils.isEmpty(user.getAuthorkey())) {
			return;
		}
		ApiRequestFactory.createUserInfoRequest(appContext, new FetchUserCallBack(this, appContext));
	}

	private void configDefaultAvatar(BitmapUtils bitmapUtils, int headImgId) {
		StringBuffer filePath = new StringBuffer();
		filePath.append(AppConfig.cacheDirPath).append(headImgId).append(".jpg");
		File localfile = new File(filePath.toString());
		// The cached file is both the loading and the failure image, so an earlier avatar stays
		// visible while a new one loads or if it fails.
		if (localfile.exists() && localfile.isFile() && localfile.length() > 0) {
			bitmapUtils.configDefaultLoadingImage(BitmapDecoder
					.decodeSampledFile(localfile, 100));
			bitmapUtils.configDefaultLoadFailedImage(BitmapDecoder
					.decodeSampledFile(localfile, 100));
			LogUtils.d("设置本地缓存的头像");
		} else {
			bitmapUtils.configDefaultLoadingImage(R.mipmap.default_head_img);
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_head_img);
		}
	}
	
	public void displayAvatar(CircleImageView convertView, String headImg,
			int headImgId) {
		if (convertView == null) {
			return;
		}
		// Ids below 1 count as absent: headImgId 0 shows the default image with no download.
		if (appContext == null || TextUtils.isEmpty(headImg)||1>headImgId) {
			convertView.setImageResource(R.mipmap.default_head_img);
			return;
		}
		// One leading slash is dropped before joining to the fixed base address, so "/img/a.jpg"
		// becomes the base plus "img/a.jpg".
		String url = "http://www.app.example/"
				+ (headImg.startsWith("/") ? headImg.substring(1) : headImg);
		BitmapUtils bitmapUtils = LibraryFactory.createBitmapUtils(appContext);
		LogUtils.d("url == " + url);
		configDefaultAvatar(bitmapUtils, headImgId);
		bitmapUtils.display(convertView, url, new AvatarLoadCallBack(
				this, headImgId, convertView));

	}

}
