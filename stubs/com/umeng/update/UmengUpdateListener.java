// Stand-in for Umeng update's UmengUpdateListener (com.umeng.update), written from the app's callers.
package com.umeng.update;

/** status: 0 update, 1 no update, 2 no network, 3 timeout. */
public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
