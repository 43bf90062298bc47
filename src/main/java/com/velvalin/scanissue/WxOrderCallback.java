/*
 * Checks the WeChat prepay order reply for PaySessionActivity. If the order is usable, it hands
 * the prepay id and nonce to launchWxApi.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.wxapi.WXOrderEntity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

final class WxOrderCallback extends BaseRequestCallBack {
    final PaySessionActivity activity;

    WxOrderCallback(PaySessionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        WXOrderEntity entity = ScanResponseParser.parseWXOrder(activity.context, responseInfo.result.toString());
        // The order is rejected if it is missing, if the total fee is zero or less, if the prepay
        // id is empty or the literal text null, or if the return code is not SUCCESS. Each case
        // shows the same message and stops there.
        if (entity == null || entity.getTotal_fee() <= 0 || TextUtils.isEmpty(entity.getPrepay_id()) || "null".equals(entity.getPrepay_id()) || !"SUCCESS".equals(entity.getReturnCode())) {
            LogUtils.d("orderCallBack entity == null");
            Toast.makeText(activity.context, "获取订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.launchWxApi(entity.getPrepay_id(), entity.getNonce_str());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure runs the base handling and logs the exception; no message is shown here.
        super.onFailure(error, msg);
        LogUtils.d("HttpException e = " + error.toString());
    }
}
