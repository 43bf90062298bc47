/*
 * Records a click for each pushed message: the JSON in the intent's "body" extra is parsed into a
 * UMessage and passed to UTrack, and any exception, such as a missing extra or malformed JSON, is
 * silently swallowed.
 */
package com.velvalin.module_library_push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Umeng消息接收自定义Service
 */

public class MyPushIntentService extends UmengBaseIntentService {
	private final static String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);

		try{
			String message = intent.getStringExtra("body");
			
	        UMessage msg = new UMessage(new JSONObject(message));
			
	     	UTrack.getInstance(context).trackMsgClick(msg);
		}catch(Exception e){
			
		}
	}

}
