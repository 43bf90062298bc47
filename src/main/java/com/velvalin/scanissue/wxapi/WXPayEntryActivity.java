/*
 * Receives the payment result that WeChat sends back and forwards it to the PayCallback taken from
 * PayConfig. onCreate and onNewIntent both hand the intent to wxApi.handleIntent, which calls
 * onResp. errCode 0 maps to onSuccess, -2 to onCancel, and -1 or any other code to onFailure, and
 * the activity finishes in each case.
 */
package com.velvalin.scanissue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvalin.paylibrary.PayCallback;
import com.velvalin.paylibrary.PayConfig;
import com.velvalin.paylibrary.PayResources;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI wxApi;

	/**
	 * Values compared with resp.errCode in onResp.
	 */
	private static final int RESP_OK = 0;
	private static final int RESP_ERR = -1;
	private static final int RESP_CANCEL = -2;
	
	/**
	 * Static, so it is shared across instances; cleared in onDestroy.
	 */
	private static PayCallback payCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(PayResources.layout.pay_result_layout);

		payCallback = PayConfig.getPayCallback();
		
		wxApi = WXAPIFactory.createWXAPI(this, PayConfig.getAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest result intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only payment responses are handled; any other type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			switch (resp.errCode) {
			case RESP_OK:// 支付成功
			
				if(payCallback != null)
					payCallback.onSuccess();
			
				finish();
				break;
			case RESP_ERR:
				if(payCallback != null)
					payCallback.onFailure();
				
				finish();
				break;
			case RESP_CANCEL:
				if(payCallback != null)
					payCallback.onCancel();
				
				finish();
				break;
			default:
				if(payCallback != null)
					payCallback.onFailure();
				
				finish();
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payCallback != null)
			payCallback = null;
	}

}
