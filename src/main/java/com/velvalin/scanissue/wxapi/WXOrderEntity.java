/*
 * Holds the fields of a WeChat pay order as named fields. Most fields have only a setter;
 * returnCode, nonce_str, total_fee and prepay_id can also be read back.
 */
package com.velvalin.scanissue.wxapi;

/**
 * 微信支付订单
 */
public class WXOrderEntity {

    private String notify_url;
    private String returnCode;
    private String out_trade_no;
    private String trade_type;
    private String partnerId;
    private String spbill_create_ip;
    private String appid;
    private String mach_id;
    private String nonce_str;
    /**
     * The only number among the fields; it is a double, not an integer.
     */
    private double total_fee;
    /**
     * prepay_id and nonce_str are the two order values that WxApiHelper.sendPayRequest takes.
     */
    private String prepay_id;
    private String sign;

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMach_id(String mach_id) {
        this.mach_id = mach_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
