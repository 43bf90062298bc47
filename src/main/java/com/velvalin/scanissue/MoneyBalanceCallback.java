/*
 * Handles the reply to a balance request for the purchase screen. A non-negative parsed balance is
 * shown in the count view. A negative result or an HTTP failure sends another request until
 * pendingRequests reaches retryLimit, after which a toast reports the failure.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class MoneyBalanceCallback extends BaseRequestCallBack {

    final BuyActivity activity;

    MoneyBalanceCallback(BuyActivity buyActivity, Context context) {
        super(context);
        this.activity = buyActivity;
    }

    @Override
    public void onResponse(ResponseInfo response) {
        activity.coinBalance = ScanResponseParser.parseMyMoney(activity.context, response.result.toString());
        // A negative value from parseMyMoney counts as a failed read, while zero is shown as a
        // valid balance.
        if (activity.coinBalance >= 0) {
            activity.xiangyaCountView.setText(activity.coinBalance + "象牙");
            return;
        }
        // Example: if retryLimit is 3 and pendingRequests starts at 0, three more requests are
        // sent before the toast. Each retry passes the activity's bookInfoCallback as its
        // callback.
        if (activity.pendingRequests < activity.retryLimit) {
            activity.pendingRequests++;
            ApiRequestFactory.createMyMoneyRequest(activity.context, activity.bookInfoCallback);
            return;
        }
        Toast.makeText(activity.context, "获取余额失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (activity.pendingRequests < activity.retryLimit) {
            activity.pendingRequests++;
            ApiRequestFactory.createMyMoneyRequest(activity.context, activity.bookInfoCallback);
            return;
        }
        Toast.makeText(activity.context, "获取余额失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
