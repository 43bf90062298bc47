/*
 * Handles the payment result message for PaySessionActivity on the handler's thread. It reads the
 * status code out of the result text and reports success or failure back to the activity.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PaySessionHandler extends Handler {
    final PaySessionActivity activity;

    PaySessionHandler(PaySessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 3000 is handled; other messages are ignored.
        switch (msg.what) {
            case 3000: {
                String resultInfo = msg.obj.toString();
                int kvStartIndex = resultInfo.indexOf("resultStatus=");
                // The status is the text between "resultStatus={" and "};memo=", so
                // "resultStatus={6001};memo=..." yields "6001". A reply without "};memo=" makes
                // substring throw.
                String resultStatus = resultInfo.substring(kvStartIndex + "resultStatus={".length(), resultInfo.indexOf("};memo="));
                // 9000 completes the recharge, 6001 shows the cancelled toast, and anything else
                // fails it.
                if ("9000".equals(resultStatus)) {
                    activity.onRechargeSucceeded();
                } else {
                    if ("6001".equals(resultStatus)) {
                        Toast.makeText(activity.getApplication(), "您已取消了支付", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.onRechargeFailed();
                    }
                }
            }
        }
    }
}
