/*
 * Handles the server's reply to a per-province version request sent by checkDbUpdate.
 * JsonUtils.parseBaseJson parses the reply, and only an error code of 3000 leads on to reading
 * zipversion and zipurl from its data. If the server version is non-empty and differs from the
 * local one, updater.downloadDb starts for this province with the new version. Parsing errors are
 * caught and printed, and no download starts.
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

class VersionCheckCallback extends RequestCallBack<Object> {
    final SchoolDbUpdater updater;
    final String localVersionCode;
    final int provinceId;

    VersionCheckCallback(SchoolDbUpdater updater,
                         String localVersionCode, int provinceId) {
        this.updater = updater;
        this.localVersionCode = localVersionCode;
        this.provinceId = provinceId;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        try {
            BaseJsonInfo baseInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(), updater.context);
            if (baseInfo.getErrorCode() == 3000) {
                JSONObject jsonObject = new JSONObject(baseInfo.getJsonData());
                // getString throws JSONException when either key is missing, which skips the
                // download through the catch below.
                String netVersionCode = jsonObject.getString("zipversion");
                String downLoadPath = jsonObject.getString("zipurl");
                if (!TextUtils.isEmpty(netVersionCode)) {
                    // Any difference counts, not only a higher version: local V0.1 against server
                    // V0.3 starts a download, and so would the reverse.
                    if (!netVersionCode.equals(localVersionCode)) {
                        LogUtils.d("ScanIssueApplication --->netVersionCode =" + netVersionCode);
                        LogUtils.d("ScanIssueApplication --->localVersioncode =" + localVersionCode);

                        // 下载数据库代码
                        updater.downloadDb(provinceId + "", downLoadPath, netVersionCode);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NotLoginException e) {
            e.printStackTrace();
        } catch (JsonNotstatusException e) {
            e.printStackTrace();
        }

        // The raw reply is logged after processing in each of the handled cases.
        LogUtils.d("服务器返回：" + responseInfo.result.toString());

    }
}
