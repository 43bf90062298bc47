/*
 * Receives the Alipay result on the handler's thread and routes it to the detail activity. Status
 * 9000 calls onPaySuccess, 6001 shows a cancelled toast, and any other status calls onPayFailed.
 * Messages whose what is not 3000 are ignored.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 支付宝支付结果处理
 */
class AlipayResultHandler extends Handler {

    final BuyRecordDetailActivity activity;

    AlipayResultHandler(BuyRecordDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3000:
                String strRet = msg.obj.toString();
                int tempPos = strRet.indexOf("resultStatus=");
                // Takes the text between the braces after resultStatus=. For
                // resultStatus={9000};memo={} the start is 0 + 14 and the end is 18, which gives
                // 9000.
                String resultStatus = strRet.substring(
                        tempPos + "resultStatus={".length(),
                        strRet.indexOf("};memo="));
                if ("9000".equals(resultStatus)) { // 支付成功
                    activity.onPaySuccess();
                } else if ("6001".equals(resultStatus)) {
                    Toast.makeText(activity.getApplication(), "您已取消了支付",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.onPayFailed();
                }
                break;
            default:
                break;
        }
    }

}
