/*
 * Handles the reply to sending a phone number. The loading dialog is hidden and phoneLabel
 * re-enabled on response and failure; a cancel re-enables phoneLabel only. Error codes 3107 and
 * 3108 show short toasts. Code 3000 opens SetPhoneVerifyActivity with the phone number and a time
 * of 119, and starts the resend countdown. Parse errors and HTTP failures show the network error
 * toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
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

class SetPhoneCallback extends BaseRequestCallBack {

    final SetPhoneActivity activity;

    SetPhoneCallback(SetPhoneActivity setPhoneActivity, Context context) {
        super(context);
        this.activity = setPhoneActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        activity.hideLoadingDialog();
        // phoneLabel is re-enabled before parsing, so it is usable again whichever branch follows.
        activity.phoneLabel.setEnabled(true);
        try {
            BaseJsonInfo instance = JsonUtils.parseBaseJson(response.result.toString(), activity.getApplicationContext());
            if (instance.getErrorCode() == 3107) {
                // A duration of 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(activity.getApplicationContext(),
                        "亲，手机号发送失败", 0).show();
            } else if (instance.getErrorCode() == 3108) {
                Toast.makeText(activity.getApplicationContext(),
                        "亲，手机号不能重复发送", 0).show();
            } else if (instance.getErrorCode() == 3000) {
                Intent intent = new Intent();
                intent.setClass(activity,
                        SetPhoneVerifyActivity.class);
                intent.putExtra("phone", activity.phoneNumber);
                intent.putExtra("time", 119);
                activity.startActivity(intent);
                activity.resendEnabled = true;
                // createTimer runs only when no timer exists yet, so a later success restarts the
                // same countDownTimer with start().
                if (activity.countDownTimer == null) {
                    activity.createTimer();
                }
                activity.countDownTimer.start();
            }
        } catch (JSONException e) {
            // Parse exceptions print the stack trace and show a general error message.
            e.printStackTrace();
            showError();
        } catch (NotLoginException e) {
            e.printStackTrace();
            showError();
        } catch (JsonNotstatusException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Uses the application context and the error_net string, the same toast that onFailure shows.
     */
    private void showError() {
        Toast.makeText(activity.getApplicationContext(),
                R.string.error_net, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The failure path matches the response path: the dialog is hidden and phoneLabel enabled
        // before the toast.
        activity.hideLoadingDialog();
        LogUtils.d(msg);
        activity.phoneLabel.setEnabled(true);
        Toast.makeText(activity.getApplicationContext(),
                R.string.error_net, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCancelled() {
        // A cancelled request re-enables phoneLabel after the base class handles the cancel. The
        // loading dialog is not hidden here.
        super.onCancelled();
        activity.phoneLabel.setEnabled(true);
    }
}
