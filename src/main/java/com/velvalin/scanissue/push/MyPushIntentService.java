/*
 * Handles each incoming Umeng push intent: after the base service processes it, the JSON in the
 * body extra is parsed into a UMessage, a click is reported through UTrack and the message fields
 * are logged.
 */
package com.velvalin.scanissue.push;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	
	private static final String logTag = MyPushIntentService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Calling the base handler first means it runs even when parsing below fails.
        super.onMessage(context, intent);
        try {
        	String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(msg);
            LogUtils.d(logTag + "------message=" + message);
            LogUtils.d(logTag + "------custom=" + msg.custom);
            LogUtils.d(logTag + "------title=" + msg.title);
            LogUtils.d(logTag + "------text=" + msg.text);
        } catch (Exception e) {
        	// A body that is not valid JSON ends up here, so no click is tracked and only the
        	// error message is logged.
        	LogUtils.e(logTag + e.getMessage());
        }
    }
}
