/*
 * Handles the reply to a change password request. It hides the loading dialog, parses the reply
 * with JsonUtils.parseBaseJson and shows a toast chosen by the error code. Code 3000 also finishes
 * every activity registered under SetSecurity. JSON or status parse errors and HTTP failures show
 * the network error toast.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;

class SetPasswordCallback extends BaseRequestCallBack {

    final SetEditPassWordActivity activity;

    SetPasswordCallback(SetEditPassWordActivity setEditPassWordActivity, Context context) {
        super(context);
        this.activity = setEditPassWordActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        activity.hideLoadingDialog();
        try {
            BaseJsonInfo instance = JsonUtils.parseBaseJson(response.result.toString(), activity.getApplicationContext());

            // Codes 3101 and 3102 show long toasts describing the problem. Any code other than
            // 3101, 3102 or 3000 shows nothing and closes nothing.
            if (instance.getErrorCode() == 3101) {
                Toast.makeText(activity.getApplication(), "用户不存在", Toast.LENGTH_LONG)
                        .show();
            } else if (instance.getErrorCode() == 3102) {
                Toast.makeText(activity.getApplication(), "当前登录密码错误", Toast.LENGTH_LONG)
                        .show();
            } else if (instance.getErrorCode() == 3000) {
                Toast.makeText(activity.getApplication(), "修改成功", Toast.LENGTH_LONG)
                        .show();
                // The registry comes from ActivityRegistry.getInstance. A null or empty
                // SetSecurity list is skipped, so no screen is closed.
                ActivityRegistry registry = ActivityRegistry.getInstance();
                List<Activity> regestActivities = registry.getActivities("SetSecurity");
                if (regestActivities != null && regestActivities.size() > 0) {
                    for(Activity act : regestActivities) {
                        act.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, R.string.error_net, Toast.LENGTH_SHORT).show();
        } catch (NotLoginException e) {
            // NotLoginException is only logged; unlike the other two parse errors, it shows no
            // toast.
            e.printStackTrace();
        } catch (JsonNotstatusException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, R.string.error_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoadingDialog();
        Toast.makeText(activity.context, R.string.error_net, Toast.LENGTH_SHORT).show();
        // The failure message goes to the debug log after the toast is shown.
        LogUtils.d(msg);
    }
}
