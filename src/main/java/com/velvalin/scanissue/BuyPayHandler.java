/*
 * Handles the payment result message for BuyActivity on the handler's thread. It takes the result
 * status out of the reply string and chooses an action from it.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BuyPayHandler extends Handler {
    final BuyActivity activity;

    BuyPayHandler(BuyActivity activity) {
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
                // "resultStatus={9000};memo=..." yields "9000". A reply without "};memo=" makes
                // substring throw.
                String resultStatus = resultInfo.substring(kvStartIndex + "resultStatus={".length(), resultInfo.indexOf("};memo="));
                // 9000 is the paid path, 6001 shows the cancelled toast, and any other status is
                // the failure path.
                if ("9000".equals(resultStatus)) {
                    activity.cancelCurrentRequest();
                } else {
                    if ("6001".equals(resultStatus)) {
                        Toast.makeText(activity.getApplication(), "您已取消了支付", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.setLoadingDialog();
                    }
                }
            }
        }
    }
}
