// Stand-in for Umeng push's UMessage (com.umeng.message.entity), written from the app's callers.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	public String title;
	public String text;
	public String custom;

	public UMessage(JSONObject json) {
		title = json.optString("title");
		text = json.optString("text");
		custom = json.optString("custom");
	}
}
