/*
 * Handles the order reply on the buy screen and stores the parsed entity in the activity's
 * coinEntity. An entity with an ad code goes to startAlipayPay for status 1. Otherwise it is
 * cleared with a toast for low balance, already bought, or free. A missing entity or an empty ad
 * code clears coinEntity and reports that the order failed.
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
 * 获取订单的回调
 */
class BuyOrderCallback extends BaseRequestCallBack {

    final BuyActivity activity;

    BuyOrderCallback(BuyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        activity.coinEntity = ScanResponseParser.parseOrderCoin(activity.context, responseInfo.result.toString());
        if (activity.coinEntity != null && !TextUtils.isEmpty(activity.coinEntity.getAd_code())) {
            int status = activity.coinEntity.getStatus();
            String dialogTitle = "";
            // buyType 0 names the whole book in the toasts below; any other value names a single
            // video.
            if (activity.buyType == 0) {
                dialogTitle = "全书讲解";
            } else {
                dialogTitle = "该视频讲解";
            }
            if (status == 1) { // 去支付
                activity.startAlipayPay(activity.coinEntity.getAd_code(), activity.coinEntity.getReal_Price());
            } else if (status == 6) { // 余额不足
                activity.coinEntity = null;
                Toast.makeText(activity.context, "余额不足，请充值", Toast.LENGTH_SHORT).show();
            } else if (status == 4) {// 已经购买过
                activity.coinEntity = null;
                Toast.makeText(activity.context, "您已购" + dialogTitle, Toast.LENGTH_SHORT).show();
            } else if (status == 5 || activity.coinEntity.getReal_Price() <= 0) { //免费
                activity.coinEntity = null;
                Toast.makeText(activity.context, dialogTitle + "免费观看，无需购买", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.coinEntity = null;
            LogUtils.d("orderCallBack entity == null");
            Toast.makeText(activity.context, "获取订单失败", Toast.LENGTH_SHORT).show();
        }
    }
	
}
