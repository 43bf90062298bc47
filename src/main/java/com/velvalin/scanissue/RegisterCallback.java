/*
 * Drives RegistActivity's register button and next step around a registration request. onStart
 * disables the button and greys its text, and the reply, failure and cancel paths each re-enable
 * it. A 3000 reply opens VerificationActivity with the entered credentials and starts the
 * countdown timer. 3103 and any other code show a toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

final class RegisterCallback extends BaseRequestCallBack {
    final RegistActivity activity;

    RegisterCallback(RegistActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.hideLoadingDialog();
        activity.registButton.setClickable(true);
        activity.registButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
        // The code is parsed only after the button is restored, so the button comes back whatever
        // the code.
        int statusCode = ScanResponseParser.parseCommentResult(activity.context, responseInfo.result.toString());
        if (statusCode == 3000) {
            Intent intent = new Intent();
            // lastUsername keeps the trimmed username the request was made for.
            activity.lastUsername = activity.usernameEdit.getText().toString().trim();
            intent.setClass(activity.context, VerificationActivity.class);
            intent.putExtra("username", activity.usernameEdit.getText().toString().trim());
            intent.putExtra("password", activity.passwordEdit.getText().toString().trim());
            // The time extra is 119. The countdown timer is created only the first time, and it is
            // started again on every 3000 reply.
            intent.putExtra("time", 119);
            activity.startActivity(intent);
            activity.codeSent = true;
            if (activity.countDownTimer == null) {
                activity.createCountDownTimer();
            }
            activity.countDownTimer.start();
        } else if (statusCode == 3103) {
            Toast.makeText(activity.context, "该手机号已被注册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure restores the button like a reply does, hides the loading dialog and shows the
        // timeout message.
        activity.hideLoadingDialog();
        activity.registButton.setClickable(true);
        activity.registButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
        Toast.makeText(activity.context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        // Cancellation restores the button after the base handling runs, and it does not hide the
        // loading dialog here.
        super.onCancelled();
        activity.registButton.setClickable(true);
        activity.registButton.setTextColor(activity.getResources().getColor(R.color.bt_enable));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button is disabled while the request runs, so another tap cannot send a duplicate.
        activity.registButton.setClickable(false);
        activity.registButton.setTextColor(activity.getResources().getColor(R.color.bt_unable));
    }
}
