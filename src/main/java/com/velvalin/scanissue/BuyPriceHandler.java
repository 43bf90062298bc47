/*
 * Compares the fee type parsed from a book-fee reply with the fee type of BuyActivity's book. When
 * they differ, it records the new type, sets isPaying and rewrites the price label as bought.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.PriceFormatter;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 购买课本 -> 响应事件
 *
 */
class BuyPriceHandler extends BaseRequestCallBack {
    BuyPriceHandler(BuyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
	final BuyActivity activity;
	
	
	@Override
	public void onResponse(ResponseInfo responseInfo) {
		int feeType = ScanResponseParser.parseBookFeeType( activity.context, responseInfo.result.toString());
		
		// Any change of fee type is taken as a completed purchase, and an equal value leaves the
		// activity untouched. The label price is bookPrice times the current coin price, passed
		// through PriceFormatter.format; for example 2 × 0.5 formats 1.0, then " 已购买" is appended.
		if( feeType != activity.book.getFeeType()) {
			// 说明已经购买了
			activity.isPaying = true;
			activity.book.setFeeType( feeType);
			activity.bookPriceView.setText("￥" + PriceFormatter.format(activity.book.getBookPrice() * CoinPriceManager.getInstance().getPrice()) + " 已购买");
		}
	}
}
