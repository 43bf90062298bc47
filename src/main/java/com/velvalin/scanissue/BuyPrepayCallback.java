/*
 * Handles the WeChat prepay reply on the buy screen and stores the parsed order in the activity's
 * wxOrder. When the order is valid, its prepay id and nonce are passed to startWxPay.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

/**
 * 微信支付回调
 */
class BuyPrepayCallback extends BaseRequestCallBack {

    final BuyActivity activity;

    BuyPrepayCallback(BuyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        activity.wxOrder = ScanResponseParser.parseWXOrder(activity.context, responseInfo.result.toString());
        // The order is rejected when it is missing or its total fee is not positive. It is also
        // rejected when its prepay id is empty or the literal text null, or its return code is not
        // SUCCESS. Rejection clears wxOrder so that no unusable order is left on the activity.
        if (activity.wxOrder == null || activity.wxOrder.getTotal_fee() <= 0 || TextUtils.isEmpty(activity.wxOrder.getPrepay_id()) || "null".equals(activity.wxOrder.getPrepay_id()) || !"SUCCESS".equals(activity.wxOrder.getReturnCode())) {
            activity.wxOrder = null;
            LogUtils.d("orderCallBack entity == null");
            Toast.makeText(activity.context, "获取订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startWxPay(activity.wxOrder.getPrepay_id(), activity.wxOrder.getNonce_str());
    }

}
