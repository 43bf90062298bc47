// Stand-in for xUtils 2's BitmapLoadFrom (com.lidroid.xutils), written from the app's callers: where
// BitmapUtils found a bitmap.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
