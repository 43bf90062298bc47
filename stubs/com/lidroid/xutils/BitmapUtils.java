// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by Maven Central), written from
// the app's callers: display(view, uri) shows the loading image, then loads the http(s) URL (kept in
// the disk cache directory) or the file path on a worker thread with HttpURLConnection and
// BitmapFactory, and on the main thread puts the bitmap into the view (or hands it to the callback),
// or the load-failed image. Bitmaps stay in a memory cache shared by all instances. A view that was
// given another uri meanwhile (a recycled list row) keeps that one.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-bitmap");
			thread.setDaemon(true);
			return thread;
		}
	});
	/** The uri each view was last given; main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();
	private static LruCache<String, Bitmap> memoryCache;

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.context = context;
		this.diskCacheDir = diskCachePath == null ? context.getCacheDir() : new File(diskCachePath);
		synchronized (BitmapUtils.class) {
			if (memoryCache == null) {
				memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1)) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getByteCount();
					}
				};
			}
		}
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		defaultConfig.setLoadingDrawable(drawable);
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		return configDefaultLoadingImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		defaultConfig.setLoadFailedDrawable(drawable);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
		defaultConfig.setAnimation(animation);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(defaultConfig.getLoadingDrawable());
		config.setLoadFailedDrawable(defaultConfig.getLoadFailedDrawable());
		config.setAnimation(defaultConfig.getAnimation());
		PENDING.put(container, uri);
		// A null uri makes LruCache.get throw NullPointerException here, while xUtils first checks
		// for an empty uri and reports it through onLoadFailed with the load-failed drawable.
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		setDrawable(container, config.getLoadingDrawable());
		LOADER.execute(new Runnable() {
			public void run() {
				final BitmapLoadFrom[] from = new BitmapLoadFrom[1];
				final Bitmap bitmap = load(uri, from);
				if (bitmap != null) memoryCache.put(uri, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (!uri.equals(PENDING.get(container))) return;
						PENDING.remove(container);
						if (bitmap != null) {
							completed(container, uri, bitmap, config, from[0], callBack);
						} else if (callBack != null) {
							callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						} else {
							setDrawable(container, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		PENDING.remove(container);
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
		if (config.getAnimation() != null && from != BitmapLoadFrom.MEMORY_CACHE) container.startAnimation(config.getAnimation());
	}

	private static void setDrawable(View container, Drawable drawable) {
		if (drawable == null) return;
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** Worker thread: the bitmap from the disk cache, the URL or the file, or null. */
	private Bitmap load(String uri, BitmapLoadFrom[] from) {
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
				from[0] = BitmapLoadFrom.URI;
				return decode(new File(uri.startsWith("file://") ? uri.substring(7) : uri));
			}
			File cacheFile = new File(diskCacheDir, md5(uri));
			if (cacheFile.isFile()) {
				from[0] = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = decode(cacheFile);
				if (bitmap != null) return bitmap;
			}
			from[0] = BitmapLoadFrom.URI;
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() / 100 != 2) return null;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				diskCacheDir.mkdirs();
				File temp = new File(diskCacheDir, cacheFile.getName() + ".tmp");
				FileOutputStream out = new FileOutputStream(temp);
				out.write(bytes.toByteArray());
				out.close();
				temp.renameTo(cacheFile);
				return decode(cacheFile);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Decodes the file, scaled down by powers of two to fit the screen. */
	private Bitmap decode(File file) {
		if (!file.isFile()) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int max = Math.max(Math.max(metrics.widthPixels, metrics.heightPixels), 1);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
