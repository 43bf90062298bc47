/*
 * Handles the server's reply to an area database version check for SchoolDbUpdater, using its
 * context, listener and stored areaDbModel. A reply with error code 3000 carries zipversion and
 * zipurl. When the version is empty or matches the stored one and area.db already exists in
 * AppConfig.dbDirPath, only the stored check time is refreshed. Otherwise the zip is downloaded to
 * a temp file, and AreaDbDownloadCallback unzips it and records the new version.
 */
package com.velvalin.scanissue.utils;

import android.text.TextUtils;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import org.json.JSONException;
import org.json.JSONObject;

class AreaDbCheckCallback extends RequestCallBack {
	final SchoolDbUpdater syncManager;
	
	AreaDbCheckCallback(SchoolDbUpdater syncManager) {
		this.syncManager = syncManager;
	}
	
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
	    try {
	        // Parse failures surface as the three checked exceptions caught below; any error code
	        // other than 3000 falls through to the final log line and nothing else happens.
	        BaseJsonInfo baseJsonInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(), syncManager.context);
	        if (baseJsonInfo.getErrorCode() == 3000) {
	            JSONObject jsonObj = new JSONObject(baseJsonInfo.getJsonData());
	            // A missing zipversion or zipurl key throws JSONException, so neither branch runs.
	            String netVersionCode = jsonObj.getString("zipversion");
	            String zipurl = jsonObj.getString("zipurl");
	            // 版本未变且本地数据库文件存在时，只刷新检查时间
	            if ((TextUtils.isEmpty(netVersionCode) || netVersionCode.equals(syncManager.areaDbModel.getVersionCode()))
	                    && new DatabaseFileHelper(syncManager.context).isDatabaseExists("area.db")) {
	                // The listener is told to start even though no download follows on this path.
	                if (syncManager.listener != null) {
	                    syncManager.listener.onStart();
	                }
	                DB schoolDb = null;
	                try {
	                    schoolDb = LibraryFactory.createSnappyDb("schoolDbRecoder", syncManager.context);
	                    // Only an existing areaDb record gets its time refreshed; if none was ever
	                    // written, the store is left unchanged.
	                    if (schoolDb.exists("areaDb")) {
	                        SchoolDbModel schoolDbModel = schoolDb.get("areaDb", SchoolDbModel.class);
	                        schoolDbModel.setUpDateTime(System.currentTimeMillis());
	                        schoolDb.put("areaDb", schoolDbModel);
	                        LogUtils.d("ScanIssueApplication --->比对完之后不需要跟新数据库，从新设置检查数据库的时间");
	                    }
	                } catch (SnappydbException e) {
	                    e.printStackTrace();
	                } finally {
	                    try {
	                        if (schoolDb != null && schoolDb.isOpen()) {
	                            schoolDb.close();
	                        }
	                    } catch (Exception e) {
	                    }
	                }
	            } else {
	                LogUtils.d("ScanIssueApplication --->netVersionCode =" + netVersionCode);
	                LogUtils.d("ScanIssueApplication --->localVersioncode =" + syncManager.areaDbModel);
	                // The archive is saved as areaDb.temp in the database directory;
	                // netVersionCode goes along so it is saved only after the unzip succeeds.
	                LibraryFactory.createHttpUtils().download("http://www.app-server.example/" + zipurl, AppConfig.dbDirPath + "areaDb.temp",
	                        new AreaDbDownloadCallback(this, netVersionCode));
	            }
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (NotLoginException e) {
	        e.printStackTrace();
	    } catch (JsonNotstatusException e) {
	        e.printStackTrace();
	    }

	    LogUtils.d("服务器返回：" + responseInfo.result.toString());
	}

	/**
	 * Network failures are dropped without notifying the listener.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
