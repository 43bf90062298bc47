/*
 * Handles the server reply to a purchase started from BuyActivity, and picks analytics event names
 * and toast labels from the activity's buyType. On a reply, the parsed status decides whether the
 * activity finishes with result 1, offers a recharge prompt, or only shows a message. On failure
 * it hides the loading dialog, reports a failure event and shows a toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.EventReporter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

class BuyCallback extends BaseRequestCallBack {
	final BuyActivity activity;

	BuyCallback(BuyActivity buyactivity, Context context) {
		super(context);
		this.activity = buyactivity;
	}

	@Override
	public void onResponse(ResponseInfo responseinfo) {
		String s;
		String s1;
		// Only buy types 0 and 1 have an event name here; any other buyType reports an empty name.
		switch (activity.buyType) {
			default:
				s = "";
				break;
			case 0:
				s = "bugbook_vedio_succeed";
				break;
			case 1:
				s = "buysingle_vedio_succeed";
				break;
		}
		EventReporter.reportEvent(activity.context, s);
		// Statuses 1, 4, 5 and 6 are handled below; any other value shows nothing and leaves the
		// activity as it is.
		int i = ScanResponseParser.parseBuyWithXYStatus(activity.context, responseinfo.result.toString());
		// This label feeds the toasts for statuses 4 and 5. Type 2 has a label here although it
		// has no event name above.
		switch (activity.buyType) {
			default:
				s1 = "";
				break;
			case 0:
				s1 = "\u5168\u4E66\u8BB2\u89E3";
				break;
			case 1:
				s1 = "\u8BE5\u89C6\u9891\u8BB2\u89E3";
				break;
			case 2:
				s1 = "\u5168\u8BD5\u5377\u8BB2\u89E3";
				break;
		}
		if (i == 1) {
			Toast.makeText(activity.context, "\u652F\u4ED8\u6210\u529F", Toast.LENGTH_SHORT).show();
			activity.setResult(1);
			activity.finish();
		} else if (i == 6) {
			(new PaySessionCallback(this)).showRechargePrompt(activity);
		} else if (i == 4) {
			Toast.makeText(activity.context, (new StringBuilder(String.valueOf(s1))).append("\u514D\u8D39\u89C2\u770B\uFF0C\u65E0\u9700\u8D2D\u4E70").toString(), Toast.LENGTH_SHORT).show();
		} else if (i == 5) {
			Toast.makeText(activity.context, (new StringBuilder("\u60A8\u5DF2\u8D2D")).append(s1).toString(), Toast.LENGTH_SHORT).show();
			// Result 1 is set as for status 1, but here the activity stays open.
			activity.setResult(1);
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		activity.hideLoadingDialog();
		String s1;
		switch (activity.buyType) {
			default:
				s1 = "";
				break;
			case 0:
				s1 = "bugbook_vedio_failed";
				break;
			case 1:
				s1 = "buysingle_vedio_failed";
				break;
		}
		EventReporter.reportEvent(activity.context, s1);
		LogUtils.d("payWithXYCallBack onFailure");
		Toast.makeText(activity.context, "\u8D2D\u4E70\u5931\u8D25", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
