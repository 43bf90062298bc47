/*
 * Handles the reply to a feedback submission from FeedbackActivity. The body is parsed as the
 * common JSON envelope. Error code 3000 shows a thank-you toast and closes the screen; any other
 * code, or a JSON or status parse problem, shows a "feedback failed, please try later" toast.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

class FeedbackCallback extends BaseRequestCallBack {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		BaseJsonInfo info;
		try {
			info = JsonUtils.parseBaseJson(responseInfo.result.toString(), activity.getApplicationContext());
			// Logging comes after parsing, so a body that fails to parse is not logged here.
			LogUtils.d("FeedBackActivity response:" + responseInfo.result);
			if (info.getErrorCode() == 3000) {
				Toast.makeText(activity.getApplicationContext(), "提交成功，感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity.getApplicationContext(), "反馈失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "反馈失败，请稍后再试", Toast.LENGTH_SHORT).show();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "反馈失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

}
