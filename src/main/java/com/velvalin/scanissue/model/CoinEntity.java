/*
 * Serializable record holding an ad code and id, an int account price, a double real price, buy
 * type, flower count, mid and status. Only setAd_code runs its input through StringUtils.clean;
 * the rest store values unchanged.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class CoinEntity implements Serializable {

    private String Ad_code;

    private int Account_Price;
    private int Ad_id;
    private int buy_type;
    /**
     * The explicit 0 matches the int default, so an unset count reads 0 either way.
     */
    private int flower_num = 0; // 鲜花数
    private int mid;

    /**
     * A double, unlike the int Account_Price, so fractional amounts fit only here.
     */
    private double Real_Price;
    private int status;

    public int getAccount_Price() {
        return Account_Price;
    }

    public void setAccount_Price(int account_Price) {
        // No "this." needed: the parameter's lower-case a makes its name differ from the field's.
        Account_Price = account_Price;
    }

    public String getAd_code() {
        return Ad_code;
    }

    public void setAd_code(String ad_code) {
        Ad_code = StringUtils.clean(ad_code);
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
