/*
 * Handles the response to one VideoHistorySaver request. If the saver asked for a refresh, a
 * successful response first posts a FlagBox event. Any stateCode other than 3000 leads to
 * retrySave, including a missing code, which optInt reads as 0. Every request failure also leads
 * to retrySave.
 */
package com.velvalin.scanissue.utils;

import android.text.TextUtils;

import com.velvalin.scanissue.state.FlagBox;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class SaveHistoryCallback extends RequestCallBack<String> {
	
	final VideoHistorySaver history;
	
	SaveHistoryCallback(VideoHistorySaver history) {
		this.history = history;
	}
	
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.e("needRefreshScanData-->" + history.needRefresh);
        
        if (history.needRefresh) {
            de.greenrobot.event.EventBus.getDefault().post(new FlagBox(true));
            // The flag is cleared so that retries of the same save do not post the refresh again.
            history.needRefresh = false;
        }
        String result = responseInfo.result;
        LogUtils.e("result-->" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int stateCode = jsonObject.optInt("stateCode");
            LogUtils.e("stateCode-->" + stateCode);
            if (stateCode != 3000) {
                history.retrySave();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the body is not JSON, text containing 3000 anywhere counts as success, and an
            // empty body is retried.
            if (!TextUtils.isEmpty(result)) {
                if (!result.contains("3000")) {
                    history.retrySave();
                }
            } else {
                history.retrySave();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e("getMessage-->" + error.getMessage() + error.getExceptionCode());
        history.retrySave();
    }
}
