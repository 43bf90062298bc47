/*
 * Keeps a cached coin price in a lazily created singleton and refreshes it at most once an hour
 * through CoinPriceCallback, which updates price, retryCount and lastSuccessTime. requestPrice
 * reads the context set by init.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 获取金币价格
 *
 */
public class CoinPriceManager {
    private static final int REFRESH_INTERVAL_MS = 60 * 60 * 1000;
    public static final int MAX_RETRY_TIMES = 3;
    private static CoinPriceManager instance;
    Context context;
    double price = 0.0;
    int retryCount = 0;
    long lastSuccessTime = 0;

    public static CoinPriceManager getInstance(){
        if(instance == null){
            instance = new CoinPriceManager();
        }

        return instance;
    }

    public void init(Context context){
        retryCount = 0;
        this.context = context;
    }

    private BaseRequestCallBack priceCallback = new CoinPriceCallback(this, context);


    /**
     * Returns the cached value at once, so a request started here only affects later calls, and
     * 0.0 is returned until the first success.
     */
    public double getPrice(){
        requestPrice();
        return price;
    }

    public void requestPrice(){
        //没网络不请求
        if(!NetworkUtils.isNetworkAvailable(context)){
            LogUtils.d("no net,requestCoinPrice : return");
            return;
        }

        long now = System.currentTimeMillis();
        //一小时之内重复调用不请求，
        if(now - lastSuccessTime < REFRESH_INTERVAL_MS){
            LogUtils.d("successTime - now < 1h : return");
            return;
        }

        //累计超过3次没获取成功，返回，下次调用再调用
        if(retryCount > MAX_RETRY_TIMES){
            LogUtils.d("retryTime > 3 : return");
            retryCount = 0;
            return;
        }

        ApiRequestFactory.createPayPriceRequest(context, priceCallback);
    }
}
