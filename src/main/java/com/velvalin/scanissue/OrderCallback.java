/*
 * Takes the coin order reply for PaySessionActivity. It either starts an Alipay payment for the
 * order or tells the user the order could not be fetched.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.alipay.AlipayPayer;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

final class OrderCallback extends BaseRequestCallBack {
    final PaySessionActivity activity;

    OrderCallback(PaySessionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        activity.coinEntity = ScanResponseParser.parseCoinEntity(activity.context, responseInfo.result.toString());
        // A missing entity or a real price of zero or less counts as failure and only shows a
        // toast.
        if (activity.coinEntity == null || activity.coinEntity.getReal_Price() <= 0) {
            LogUtils.d("orderCallBack entity == null");
            Toast.makeText(activity.context, "获取订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            // The payment uses the count the user entered, together with the order's ad code and
            // real price. Its result is delivered to activity.handler.
            AlipayPayer.payCoins(activity, activity.coinCount, activity.coinEntity.getAd_code(), activity.coinEntity.getReal_Price(), activity.handler);
        }
    }
}
