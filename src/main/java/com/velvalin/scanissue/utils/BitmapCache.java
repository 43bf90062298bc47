/*
 * Keeps decoded BitmapDrawables in memory under string keys, in two tiers. The first tier is a
 * size-bounded LruCache of strong references. Entries removed from it are handed to an
 * access-ordered map of soft references, capped at 15 entries, which the garbage collector may
 * clear. get looks in the strong tier first and moves any still-live soft entry back into it. One
 * instance is created when the class loads and is shared; decodeSampledBitmap is a separate static
 * helper that shrinks images while decoding them.
 */
package com.velvalin.scanissue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache {

	public static final float MAX_WIDTH = 100f;
	public static final float MAX_HEIGHT = 100f;

	private LruCache<String, BitmapDrawable> memoryCache;

	/**
	 * Created during class initialization; the constructor also assigns the static
	 * softReferenceCache, which has no initializer of its own, so nothing later resets it.
	 */
	private static BitmapCache INSTANCE = new BitmapCache();

	public static BitmapCache getInstance() {
		return INSTANCE;
	}

	/**
	 * 强引用的BitmapDrawable LruCache
	 */
	private BitmapCache() {
		// Budget is one eighth of the heap limit in KB, matching sizeOf in BitmapLruCache, which
		// also counts in KB; for example, a 256 MB limit gives 262144 / 8 = 32768 KB.
		final int memClass = (int) ((Runtime.getRuntime().maxMemory()/1024) / 8);
		memoryCache = new BitmapLruCache(this, memClass);
		softReferenceCache = new SoftReferenceLruMap(this, CACHE_MAX_SIZE, .75f, true);
	}

	public static Bitmap decodeSampledBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight and allocates no pixels; the second
		// decode below uses the sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;

		int height = options.outWidth;
		int width = options.outHeight;
		// Using the names as they stand, a 400x300 image gives height 400 > width 300 and 400 >
		// 100, so inSampleSize = 400 / 100 = 4; square images keep 1.
		int inSampleSize = 1;
		if (height > width) {
			if (height > MAX_WIDTH) {
				inSampleSize = (int) (options.outWidth / MAX_WIDTH);
			}
		} else if (height < width) {
			if (width > MAX_HEIGHT) {
				inSampleSize = (int) (options.outHeight / MAX_HEIGHT);
			}
		}
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 根据key放置图片
	 */
	public void put(String key, BitmapDrawable bitmap) {
		// A null drawable is ignored because LruCache rejects null values.
		if (bitmap == null) {
			return;
		}
		synchronized (memoryCache) {
			memoryCache.put(key, bitmap);
		}
	}


	/**
	 * 根据期key获取图片
	 */
	public BitmapDrawable get(String key) {
		synchronized (memoryCache) {
			final BitmapDrawable bitmap = memoryCache.get(key);
			if (bitmap != null) {
				// remove triggers BitmapLruCache.entryRemoved, which also puts a soft reference to
				// this drawable into the soft tier before it is re-added here.
				memoryCache.remove(key);
				memoryCache.put(key, bitmap);
				return bitmap;
			}
		}

		synchronized (softReferenceCache) {
			final SoftReference<BitmapDrawable> bitmapReference = softReferenceCache.get(key);
			if (bitmapReference != null) {
				final BitmapDrawable bitmap = bitmapReference.get();
				if (bitmap != null) {
					// Bitmap found in soft cache
					memoryCache.put(key, bitmap);
					// A promoted entry leaves the soft tier so it is held in only one tier.
					softReferenceCache.remove(key);
					return bitmap;
				} else {
					// The referent was cleared by the collector, so the stale entry is dropped.
					softReferenceCache.remove(key);
				}
			}
		}
		return null;
	}

	/**
	 * Only a cached bitmap that is not yet recycled is taken out of the strong tier and recycled;
	 * otherwise nothing happens.
	 */
	public void recycle2(String key) {
		synchronized (this) {

			if (get(key) != null && !get(key).getBitmap().isRecycled()) {
				BitmapDrawable bd = get(key);
				memoryCache.remove(key);
				bd.getBitmap().recycle();
			} else {
				return;
			}
		}
	}


	/**
	 * Cache的最大值
	 */
	private static final int CACHE_MAX_SIZE = 15;

	/**
	 * 软引用的BitmapDrawable
	 */
	static LinkedHashMap<String, SoftReference<BitmapDrawable>> softReferenceCache ;


}
