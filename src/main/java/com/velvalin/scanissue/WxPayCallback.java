/*
 * Handles the WeChat prepay reply on the record detail screen. The parsed order is held only in a
 * local variable, not on the activity. When valid, its prepay id and nonce go to WxApiHelper.pay.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.wxapi.WXOrderEntity;
import com.velvalin.scanissue.wxapi.WxApiHelper;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

/**
 * 微信支付回调
 */
class WxPayCallback extends BaseRequestCallBack {

    final BuyRecordDetailActivity activity;

    WxPayCallback(BuyRecordDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        WXOrderEntity prepayOrder = ScanResponseParser.parseWXOrder(activity.context, responseInfo.result.toString());
        // The order is rejected when it is missing or its fee is not positive. It is also rejected
        // when its prepay id is empty or the literal text null, or its return code is not SUCCESS.
        // Rejection shows a retry toast and stops before any payment starts.
        if (prepayOrder == null || prepayOrder.getTotal_fee() <= 0 || TextUtils.isEmpty(prepayOrder.getPrepay_id()) || "null".equals(prepayOrder.getPrepay_id()) || !"SUCCESS".equals(prepayOrder.getReturnCode())) {
            LogUtils.d("orderCallBack entity == null");
            Toast.makeText(activity.context, "获取订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        
        WxApiHelper.pay(activity.context, prepayOrder.getPrepay_id(), 1, prepayOrder.getNonce_str());
    }
	
}
