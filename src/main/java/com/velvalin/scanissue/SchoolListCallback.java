/*
 * Handles the reply that tells ChooseSchoolActivity where to fetch a school database archive. The
 * body is parsed by JsonUtils.parseBaseJson. Error code 3000 with a ziptype of 3 passes the area
 * id, zipurl and zipversion to downloadSchoolDb and leaves the loading dialog up. A different
 * ziptype, a JSONException, a NotLoginException or a JsonNotstatusException shows the
 * data-load-failure toast and hides the dialog.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolListCallback extends BaseRequestCallBack {
    final ChooseSchoolActivity activity;

    SchoolListCallback(ChooseSchoolActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        BaseJsonInfo baseJsonInfo;
        JSONObject jsonObject;
        try {
            baseJsonInfo = JsonUtils.parseBaseJson(responseInfo.result.toString(), activity.getApplicationContext());
            if (baseJsonInfo.getErrorCode() == 3000) {
                jsonObject = new JSONObject(baseJsonInfo.getJsonData());
                // getInt and getString throw JSONException when a key is missing, which lands in
                // the first catch with a toast and a hidden dialog.
                int code = jsonObject.getInt("ziptype");
                if (code == 3) {
                    activity.downloadSchoolDb(activity.areaId, jsonObject.getString("zipurl"),
                            jsonObject.getString("zipversion"));
                } else {
                    Toast.makeText(activity.getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    activity.hideLoadingDialog();
                }
            } else {
                // Only 3201 and 3202 hide the dialog in this branch. The log line after them runs
                // for every code other than 3000.
                if (baseJsonInfo.getErrorCode() == 3201) {
                    activity.hideLoadingDialog();
                    LogUtils.d("请求内容非法");
                } else if (baseJsonInfo.getErrorCode() == 3202) {
                    activity.hideLoadingDialog();
                }
                LogUtils.d("内容不存在");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            activity.hideLoadingDialog();
        } catch (NotLoginException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            activity.hideLoadingDialog();
        } catch (JsonNotstatusException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            activity.hideLoadingDialog();
        }
        // Reached after every handled outcome, so the raw reply is logged whether parsing
        // succeeded or one of the three exceptions was caught.
        LogUtils.d("服务器返回：" + responseInfo.result.toString());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        activity.hideLoadingDialog();
    }

}
