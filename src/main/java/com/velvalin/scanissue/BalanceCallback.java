/*
 * Fills PaySucessActivity's money text with the balance parsed from the server reply once the
 * request succeeds.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.http.ResponseInfo;

final class BalanceCallback extends BaseRequestCallBack {
    final PaySucessActivity activity;

    BalanceCallback(PaySucessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo<Object> responseInfo) {
        // The parsed value is kept in status and then shown as a string; moneyText becomes visible
        // only after a reply arrives.
        activity.status = ScanResponseParser.parseMyMoney(activity.context, responseInfo.result.toString());
        activity.moneyText.setVisibility(View.VISIBLE);
        activity.moneyText.setText(activity.status + "");
    }
}
