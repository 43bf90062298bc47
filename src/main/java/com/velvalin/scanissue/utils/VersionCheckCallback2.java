/*
 * Handles a school database version check reply for SchoolDbUpdater. When the server's zipversion
 * differs from the stored one, or nothing is stored locally, it asks downloadDb to fetch zipurl
 * for the type given at construction.
 */
package com.velvalin.scanissue.utils;

import android.text.TextUtils;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback2 extends RequestCallBack {
	final SchoolDbUpdater syncManager;
	final int type;
	
	VersionCheckCallback2(SchoolDbUpdater syncManager, int type) {
		this.syncManager = syncManager;
		this.type = type;
	}
	
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
	    try {
	        BaseJsonInfo baseJsonInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(), syncManager.context);
	        if(baseJsonInfo.getErrorCode() == 3000){
	            JSONObject jsonObj = new JSONObject(baseJsonInfo.getJsonData());
	            String netVersionCode = jsonObj.getString("zipversion");
	            String zipurl = jsonObj.getString("zipurl");
	            // A download happens whenever no schoolDbModel is stored, even with an empty
	            // version; otherwise it needs a non-empty version that differs. Example: with "5"
	            // stored, a server version of "6" downloads, while "5" or an empty version does
	            // not.
	            if (syncManager.schoolDbModel == null 
	                    || (!TextUtils.isEmpty(netVersionCode) && !netVersionCode.equals(syncManager.schoolDbModel.getVersionCode()))){
	                LogUtils.d("ScanIssueApplication --->netVersionCode =" + netVersionCode);
	                // type is passed as its decimal string, so 2 becomes "2".
	                syncManager.downloadDb(type + "", zipurl, netVersionCode);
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
	 * Failed checks are ignored; nothing is downloaded or retried.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
