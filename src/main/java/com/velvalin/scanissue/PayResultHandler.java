/*
 * Handles payment-result messages for TransactionRecordDetailActivity by taking a status out of
 * the message text and choosing an action from it. Only messages whose what is 3000 are acted on.
 */
package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PayResultHandler extends Handler {
	final TransactionRecordDetailActivity activity;

	PayResultHandler(TransactionRecordDetailActivity transactionrecorddetailactivity) {
		super();
		this.activity = transactionrecorddetailactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			default:
				break;
			case 3000:
				String s = message.obj.toString();
				// Takes the text between "resultStatus={" and "};memo=", so
				// "resultStatus={9000};memo=" yields "9000". Both markers must be present, or
				// substring throws.
				String s1 = s.substring(s.indexOf("resultStatus=") + "resultStatus={".length(), s.indexOf("};memo="));
				if ("9000".equals(s1)) {
					activity.cancelCurrentRequest();
				} else if ("6001".equals(s1)) {
					Toast.makeText(activity.getApplication(), "\u60a8\u5df2\u53d6\u6d88\u4e86\u652f\u4ed8", Toast.LENGTH_SHORT).show();
				} else {
					activity.initLoadingDialog();
				}
				break;
		}
	}
}
