/*
 * Drives the UI for the reset password request. The next button is disabled and greyed when the
 * request starts, and re-enabled on response, failure or cancel. The reply is parsed with
 * JsonUtils.parseBaseJson. Error code 3000 shows a success toast, finishes this screen and every
 * activity registered under loginAndRegist, and reports a success event. A parse failure or any
 * other code shows a failure toast.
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
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONException;

class ResetPasswordCallback extends BaseRequestCallBack {

    final ResetPassWordActivity activity;

    ResetPasswordCallback(ResetPassWordActivity resetPassWordActivity, Context context) {
        super(context);
        this.activity = resetPassWordActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        // The button is restored before parsing, so it becomes clickable again whatever the
        // outcome.
        activity.nextButton.setClickable(true);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
        activity.hideLoadingDialog();
        BaseJsonInfo instance = null;
        // Each of the three parse exceptions is logged and turned into a null result, which leads
        // to the failure toast. Unlike the branch for other error codes, a null result reports no
        // failure event.
        try {
            instance = JsonUtils.parseBaseJson(response.result.toString(), activity.activity);
        } catch (JSONException e) {
            e.printStackTrace();
            instance = null;
        } catch (NotLoginException e) {
            e.printStackTrace();
            instance = null;
        } catch (JsonNotstatusException e) {
            e.printStackTrace();
            instance = null;
        }

        if (instance == null) {
            Toast.makeText(activity.activity, "修改密码失败", Toast.LENGTH_SHORT).show();
        } else if (instance.getErrorCode() == 3000) {
            Toast.makeText(activity.activity, "修改成功", Toast.LENGTH_SHORT).show();
            if (activity != null) {
                activity.finish();
            }
            // Every activity held by the activity's eventManager under the loginAndRegist key is
            // finished too. The loop expects getActivities to return a list.
            ActivityRegistry registry = activity.eventManager;
            List<Activity> list = registry.getActivities("loginAndRegist");
            for (Activity act : list) {
                act.finish();
            }
            EventReporter.reportEvent(activity.activity, "safety_changepwd_succeed");
        } else {
            Toast.makeText(activity.activity, "修改密码失败", Toast.LENGTH_SHORT).show();
            EventReporter.reportEvent(activity.activity, "safety_changepwd_failed");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.nextButton.setClickable(true);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
        activity.hideLoadingDialog();
        // Any HTTP failure shows the timeout message and reports the same failure event as a
        // rejected reply.
        Toast.makeText(activity.activity,
                R.string.error_timeout,
                Toast.LENGTH_SHORT).show();
        EventReporter.reportEvent(activity.activity, "safety_changepwd_failed");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Disabling the button here blocks a second submit while the request is running.
        activity.nextButton.setClickable(false);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_unable));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.nextButton.setClickable(true);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
    }
}
