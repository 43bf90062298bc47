/*
 * Carries one order as a serializable bean: purchase type, ad id and code, an integer account
 * price and a double real price, status, a count, a member id and payment fields such as payment
 * id, prepay id, nonce and return code. Every field is set and read through plain accessors, and
 * the ad code setter is the only one that transforms its input.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

/**
 * 订单实体类
 *
 */
public class OrderEntity implements Serializable{
	
	private int buy_type;
	private int Ad_id;
	/**
	 * Account_Price is an int while Real_Price is a double; the class never converts between them
	 * or checks that they agree.
	 */
	private int Account_Price;
	private String Ad_code;
	private double Real_Price;
	private int status;
	
	/**
	 * The explicit 0 equals the int default, so a new order reports 0 here until setFlower_num is
	 * called.
	 */
	private int flower_num = 0;
	private int mid;
	private int paymentId;
	private String prepay_id;
	private String nonce_str;
	private String returnCode;
	
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public int getPaymentId() {
		return paymentId;
	}
	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
	public String getNonce_str() {
		return nonce_str;
	}
	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}
	public int getAccount_Price() {
		return Account_Price;
	}
	public void setAccount_Price(int account_Price) {
		Account_Price = account_Price;
	}
	public String getAd_code() {
		return Ad_code;
	}
	/**
	 * The value passes through StringUtils.normalize before it is stored, so getAd_code may not
	 * return exactly the string that was set.
	 */
	public void setAd_code(String ad_code) {
		Ad_code = StringUtils.normalize(ad_code);
	}
	public int getAd_id() {
		return Ad_id;
	}
	public void setAd_id(int ad_id) {
		Ad_id = ad_id;
	}
	public int getBuy_type() {
		return buy_type;
	}
	public void setBuy_type(int buy_type) {
		this.buy_type = buy_type;
	}
	public int getFlower_num() {
		return flower_num;
	}
	public void setFlower_num(int flower_num) {
		this.flower_num = flower_num;
	}
	public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public double getReal_Price() {
		return Real_Price;
	}
	public void setReal_Price(double real_Price) {
		Real_Price = real_Price;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
