/*
 * Access-ordered LinkedHashMap that serves as the soft-reference tier of BitmapCache; once an
 * insertion takes it past 15 entries, it drops the least recently accessed one.
 */
package com.velvalin.scanissue.utils;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftReferenceLruMap extends LinkedHashMap<String, SoftReference<BitmapDrawable>> {

	private static final long serialVersionUID = 6040103833179403725L;

	final BitmapCache outer;

	SoftReferenceLruMap(BitmapCache outer, int capacity, float loadFactor, boolean accessOrder) {
		super(capacity, loadFactor, accessOrder);
		this.outer = outer;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, SoftReference<BitmapDrawable>> eldest) {
		// LinkedHashMap calls this after each insertion; the limit of 15 is fixed here, and the
		// constructor's capacity only sets the initial table size.
		return size() > 15;
	}

}
