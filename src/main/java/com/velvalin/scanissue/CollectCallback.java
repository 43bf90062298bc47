/*
 * After a successful collect or uncollect request, updates the record last clicked in
 * ScanRecordActivity. It sets the record's flag, writes only the isCollected column to the local
 * database, updates the adapter's icon and shows a toast. The collected value chosen at
 * construction decides the stored flag, the icon state and the message.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.apache.http.Header;

import java.util.List;

/**
 * 搜题记录的收藏成功：记下记录的收藏状态（同一编码的记录一起），更新图标
 */
class CollectCallback extends RequestCallback {
	final ScanRecordActivity activity;
	final boolean collected;

	/**
	 * The two-argument form means collect, so collected is true.
	 */
	CollectCallback(ScanRecordActivity activity, Context context) {
		this(activity, context, true);
	}

	CollectCallback(ScanRecordActivity activity, Context context, boolean collected) {
		super(context);
		this.activity = activity;
		this.collected = collected;
	}

	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		super.onSuccess(result, headers);
		ScanResult record = activity.clickedResult;
		record.setIsCollected(collected);
		try {
			LibraryFactory.createDbUtils(activity).update(record,
					WhereBuilder.b("qrCode", "=", record.getQrCode()), "isCollected");
		} catch (DbException e) {
			e.printStackTrace();
		}
		activity.adapter.changeCollectUIState(collected);
		Toast.makeText(activity, collected ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
	}
}
