/*
 * Holds one activity record as a serializable bean: its content, cost, address, time text, name,
 * type and link, plus per-platform poster image paths, status, fee type, free flag, memo and
 * version, channel, source and creation metadata. Every member is a private field reached through
 * a plain getter and setter pair. Nothing validates or converts a value, and no field depends on
 * another, so values come back exactly as they were stored.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * Numeric fields start at 0, the free flag at false and every String at null until a setter runs;
 * only the implicit no-argument constructor exists, so the object is filled field by field.
 */
public class ActionInfo implements Serializable {
	/** 
	 * 活动ID
	 */
	private int actId;

	/** 
	 * 活动内容
	 */
	private String actContent;

	/** 
	 * 活动收费金额
	 */
	private double actCost;

	/** 
	 * 活动地点
	 */
	private String actAddress;

	/** 
	 * 活动时间描述，String
	 */
	private String actTimeDesc;

	/** 
	 * 活动主题
	 */
	private String actName;

	/** 
	 * 活动主题类型
	 */
	private int actType;

	/** 
	 * 活动连接URL
	 */
	private String actUrl;

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

	public int getActId() {
		return actId;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	/**
	 * 系统buildNumber
	 */
	private String versionCode;

	/**
	 * 系统渠道
	 */
	private String channel;
	
	/** 
	 * 来源
	 */
	private int source;
	
	/** 
	 * 来源应用
	 */
	private int sourceApp;
	
	/** 
	 * 创建时间
	 */
	private String createTime;
	
	/** 
	 * android专用海报图 
	 */
	private String imgPathAndroid;
	
	/** 
	 * ios专用海报图
	 */
	private String imgPathIos;
	
	/** 
	 * 状态
	 */
	private int status;
	
	/** 
	 * 活动收费类型
	 */
	private int feeType;
	
	/** 
	 * 是否免费
	 */
	private boolean isFree;

	/**
	 * feeType, isFree and actCost are stored independently and nothing here keeps them consistent,
	 * so a caller changing one must update the others itself.
	 */
	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}

	/**
	 * The Android and iOS poster paths are separate fields; this class does not choose one for the
	 * running platform.
	 */
	public String getImgPathAndroid() {
		return imgPathAndroid;
	}

	public void setImgPathAndroid(String imgPathAndroid) {
		this.imgPathAndroid = imgPathAndroid;
	}

	public String getImgPathIos() {
		return imgPathIos;
	}

	public void setImgPathIos(String imgPathIos) {
		this.imgPathIos = imgPathIos;
	}

	/**
	 * 备注
	 */
	private String memo;
	
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getSourceApp() {
		return sourceApp;
	}

	public void setSourceApp(int sourceApp) {
		this.sourceApp = sourceApp;
	}
	/**
	 * createTime is kept as plain text, with no parsing or format check.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getActType() {
		return actType;
	}

	public void setActType(int actType) {
		this.actType = actType;
	}

	public double getActCost() {
		return actCost;
	}

	public void setActCost(double actCost) {
		this.actCost = actCost;
	}

	public String getActAddress() {
		return actAddress;
	}

	public void setActAddress(String actAddress) {
		this.actAddress = actAddress;
	}

	public String getActTimeDesc() {
		return actTimeDesc;
	}

	public void setActTimeDesc(String actTimeDesc) {
		this.actTimeDesc = actTimeDesc;
	}

	public String getActContent() {
		return actContent;
	}

	public void setActContent(String actContent) {
		this.actContent = actContent;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}
}
