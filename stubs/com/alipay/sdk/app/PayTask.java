// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing is not rebuilt. The Alipay
// app cannot be reached here, so every payment answers that the user cancelled (6001): unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's result form: resultStatus={code};memo={text};result={signed result}. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
