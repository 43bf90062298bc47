/*
 * Serves as the strong-reference tier of BitmapCache. It measures each entry in KB, so the
 * capacity passed in is a KB budget. Every drawable it removes is handed down to the shared
 * soft-reference map.
 */
package com.velvalin.scanissue.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache<String, BitmapDrawable> {

	final BitmapCache outer;

	BitmapLruCache(BitmapCache outer, int memClass) {
		super(memClass);
		this.outer = outer;
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		final Bitmap bitmap = value.getBitmap();
		int bitmapSize;
		if (null != bitmap) {
			final int bytesPerLine = bitmap.getRowBytes();
			final int h = bitmap.getHeight();
			// For example, 400 bytes per row times 100 rows is 40000 bytes, which gives 40000 /
			// 1024 = 39 KB; images under 1 KB count as 0.
			bitmapSize = bytesPerLine * h / 1024;
		} else {
			bitmapSize = 0;
		}
		return bitmapSize;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		// Called on eviction and also on explicit remove or replacement, so each of these moves
		// the old drawable into the soft tier.
		if (oldValue != null) {
			BitmapCache.softReferenceCache.put(key, new SoftReference<BitmapDrawable>(oldValue));
		}
	}

}
