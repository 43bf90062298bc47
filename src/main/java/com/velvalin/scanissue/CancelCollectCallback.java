/*
 * Runs the collect success path with collected set to false, which clears the record's flag.
 */
package com.velvalin.scanissue;

import android.content.Context;

/**
 * 搜题记录的取消收藏成功
 */
class CancelCollectCallback extends CollectCallback {

	CancelCollectCallback(ScanRecordActivity activity, Context context) {
		super(activity, context, false);
	}
}
