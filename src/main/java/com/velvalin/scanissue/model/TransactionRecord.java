/*
 * Holds one payment transaction: id and code, creation time, type fields, account number, status,
 * payment id, ending account, price and prepay id. The code, time and account-number setters store
 * through StringUtils.normalize; all other setters store values as given. Nothing here validates
 * the fields or ties them to one another.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class TransactionRecord implements Serializable {
    private int    id;
    private String tr_code;
    private String create_time;
    private int    tr_type;
    private int    buy_type;
    private String tr_accnum;
    /**
     * Status and the type fields are plain ints with no range checks, so any value is accepted,
     * and 0 reads the same as unset.
     */
    private int    status;
    private int    payment_id;
    private int    endingAccount;
    /**
     * Boxed Double, so an unset price is null rather than 0.0; unboxing it into a double before it
     * is set throws NullPointerException.
     */
    private Double tr_price;
    private String prepayId;


    public String getPrepayId() {
        return prepayId;
    }

    /**
     * Stored as given, without StringUtils.normalize, unlike the code, time and account-number
     * setters.
     */
    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTr_code() {
        return tr_code;
    }

    public void setTr_code(String tr_code) {
        this.tr_code = StringUtils.normalize(tr_code);
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = StringUtils.normalize(create_time);
    }

    public int getTr_type() {
        return tr_type;
    }

    public void setTr_type(int tr_type) {
        this.tr_type = tr_type;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public String getTr_accnum() {
        return tr_accnum;
    }

    public void setTr_accnum(String tr_accnum) {
        this.tr_accnum = StringUtils.normalize(tr_accnum);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public int getEndingAccount() {
        return endingAccount;
    }

    public void setEndingAccount(int endingAccount) {
        this.endingAccount = endingAccount;
    }

    public Double getTr_price() {
        return tr_price;
    }

    public void setTr_price(Double tr_price) {
        this.tr_price = tr_price;
    }
}
