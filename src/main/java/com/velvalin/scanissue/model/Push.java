/*
 * Describes one push message as a serializable bean: a title, a link, the name of an activity to
 * open, a force-update flag, share text, a free-form custom parameter, an expiry value and an
 * action code. Only getters and setters are present, so every field returns exactly what was last
 * set.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * @description 推送消息实体类
 */
public class Push implements Serializable {

    private String title;
	
	private String url;
	
	private String intentActivity;
	
    private boolean  isForceUpdate;
	
	private String shareContent;
	
	private String customParam;
	
	/**
	 * expireTime is stored as given; this class never compares it with the clock, so callers must
	 * enforce expiry.
	 */
	private int expireTime;
	
	private String actionPushCode;
	
	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}
	
	public String getCustomParam() {
		return customParam;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}
	
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getIntentActivity() {
		return intentActivity;
	}

	public void setIntentActivity(String intentActivity) {
		this.intentActivity = intentActivity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getActionPushCode() {
		return actionPushCode;
	}

	public void setActionPushCode(String actionPushCode) {
		this.actionPushCode = actionPushCode;
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	public void setIsForceUpdate(boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

}
