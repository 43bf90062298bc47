/*
 * Loads the balance shown on MyWalletActivity, and hides the loading dialog on both success and
 * failure.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

final class WalletCallback extends BaseRequestCallBack {
    final MyWalletActivity activity;

    WalletCallback(MyWalletActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.hideLoadingDialog();
        // The parsed amount is kept in requestId and written to moneyText as a string.
        activity.requestId = ScanResponseParser.parseMyMoney(activity.context, responseInfo.result.toString());
        activity.moneyText.setText("" + activity.requestId);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failure leaves moneyText unchanged and only logs the message and the exception.
        activity.hideLoadingDialog();
        LogUtils.d("getMyMoney failed e = " + msg);
        LogUtils.d("getMyMoney failed HttpException = " + error.toString());
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
