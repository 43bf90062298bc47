/*
 * Serializable record of a book. It holds codes and names, subject and subject name, description,
 * image path, status, id, creator id, fee type, price, buy type and a discounted price. Setters
 * for the text fields pass through StringUtils.clean except setBookDis; numeric setters store the
 * value unchanged. Prices are held as double.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class Book implements Serializable {

    private String bookCode;

    private String bookName;

    private String subject;

    private String subjectName;

    private String bookDis;

    private String imgPath;

    /**
     * Status is a String here, and its setter cleans it like the names.
     */
    private String status;

    private int bookid;

    private int createUser;

    private int feeType;

    private double bookPrice;

    private int buyType;

    /** 优惠价（收费类型4） */
    private double discountPrice;

    /**
     * The class has no setDiscountPrice, so this returns 0.0 unless the field is filled by
     * something that writes fields directly, such as Java deserialization.
     */
    public double getDiscountPrice() {
        return discountPrice;
    }


    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = StringUtils.clean(bookCode);
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = StringUtils.clean(bookName);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = StringUtils.clean(subject);
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = StringUtils.clean(subjectName);
    }

    public String getBookDis() {
        return bookDis;
    }

    public void setBookDis(String bookDis) {
        // Description stored as given, unlike the other text setters here.
        this.bookDis = bookDis;
    }

    public double getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(double bookPrice) {
        // No range check: any double, negative included, is stored.
        this.bookPrice = bookPrice;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = StringUtils.clean(imgPath);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = StringUtils.clean(status);
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

}
