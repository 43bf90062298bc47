/*
 * Parses an order from the reply for TransactionRecordDetailActivity and starts payment with its
 * prepay id and nonce, but only when the order passes every check; otherwise a toast is shown.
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

class WxOrderCallback2 extends BaseRequestCallBack {
	final TransactionRecordDetailActivity activity;

	WxOrderCallback2(TransactionRecordDetailActivity transactionrecorddetailactivity, Context context) {
		super(context);
		this.activity = transactionrecorddetailactivity;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		WXOrderEntity wxorderentity = ScanResponseParser.parseWXOrder(activity.context, responseinfo.result.toString());
		// All of these must hold: the order parsed, its total fee is above zero, its prepay id is
		// neither empty nor the text "null", and its return code is "SUCCESS". If any fails,
		// including a null parse, the else branch runs.
		if (wxorderentity != null && !(wxorderentity.getTotal_fee() <= 0.0) && !TextUtils.isEmpty(wxorderentity.getPrepay_id()) && !"null".equals(wxorderentity.getPrepay_id()) && "SUCCESS".equals(wxorderentity.getReturnCode())) {
			activity.startPay(wxorderentity.getPrepay_id(), wxorderentity.getNonce_str());
		} else {
			LogUtils.d("orderCallBack entity == null");
			Toast.makeText(activity.context, "\u83B7\u53D6\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		// The base class's failure handling runs first, then the exception text is logged.
		super.onFailure(httpexception, s);
		LogUtils.d((new StringBuilder("HttpException e = ")).append(httpexception.toString()).toString());
	}
}
