/*
 * Finishes an area database update started by AreaDbCheckCallback. The downloaded zip is extracted
 * into AppConfig.dbDirPath, and then a new SchoolDbModel holding the server version and the
 * current time replaces the areaDb record in the schoolDbRecoder store.
 */
package com.velvalin.scanissue.utils;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;

class AreaDbDownloadCallback extends RequestCallBack<File> {
	final AreaDbCheckCallback parent;
	final String versionCode;
	
	AreaDbDownloadCallback(AreaDbCheckCallback p, String netVersionCode) {
		parent = p;
		versionCode = netVersionCode;
	}
	
	@Override
	public void onSuccess(ResponseInfo<File> res) {
		File file = res.result;
		LogUtils.d("下载成功：" + file.getAbsolutePath());
		DB schoolDb = null;
		try {
			// Extraction comes first, so a failed unzip jumps to the catch before the version is
			// recorded, and the previously stored version stays in place.
			ZipUtils.getInstance().unZip(parent.syncManager.context, file.getAbsolutePath(), AppConfig.dbDirPath);
			schoolDb = LibraryFactory.createSnappyDb("schoolDbRecoder", parent.syncManager.context);
			SchoolDbModel schoolDbModel = new SchoolDbModel();
			schoolDbModel.setVersionCode(versionCode);
			schoolDbModel.setUpDateTime(System.currentTimeMillis());
			schoolDb.put("areaDb", schoolDbModel);
			
			if (parent.syncManager.listener != null) {
				parent.syncManager.listener.onStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (parent.syncManager.listener != null) {
				parent.syncManager.listener.onComplete();
			}
		} finally {
			// The store is closed on both paths; a failure to close is only logged.
			try {
				if (schoolDb != null && schoolDb.isOpen()) {
					schoolDb.close();
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("下载数据库失败：" + msg);
		if (parent.syncManager.listener != null) {
			parent.syncManager.listener.onComplete();
		}
	}
}
