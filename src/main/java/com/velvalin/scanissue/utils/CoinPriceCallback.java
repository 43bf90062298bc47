/*
 * Receives coin price replies for CoinPriceManager and writes the outcome straight into that
 * manager's package-private fields.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

class CoinPriceCallback extends BaseRequestCallBack  {
	final CoinPriceManager priceManager;
	
	CoinPriceCallback(CoinPriceManager priceManager, Context context ) {
		super(context);
		this.priceManager = priceManager;
	}
	
	@Override
	public void onResponse(ResponseInfo responseInfo) {
        double priceTemp = ScanResponseParser.parseCoinPrice(priceManager.context, responseInfo.result.toString());
        // A parsed price of zero or less counts as a failed attempt, the same as a network
        // failure; requestPrice then decides whether another request is allowed.
        if(priceTemp <= 0){
            //重试次数加1
            priceManager.retryCount++;
            priceManager.requestPrice();
        }else{
            // Success stamps the time used by the one-hour throttle and clears the retry count.
            priceManager.lastSuccessTime = System.currentTimeMillis();
            priceManager.price = priceTemp;
            priceManager.retryCount = 0;
        }
	}

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("onFailure s=" + msg);
        //重试次数加1
        priceManager.retryCount++;
        priceManager.requestPrice();
    }
}
