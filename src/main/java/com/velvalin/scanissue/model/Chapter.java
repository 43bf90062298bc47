/*
 * Serializable record of one chapter of a book: chapter and book ids, name, price, fee type and
 * scan code. Only setChapterName cleans its input through StringUtils.clean; the other setters
 * store what they receive.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class Chapter implements Serializable {

    private int chaperId;

    private int bookId;

    private String chapterName;

    /**
     * Price held as a double and stored without any range check.
     */
    private double chapterPrice;

    private int feeType;
    /** 章节的扫码编码 */
    private String chapterCode;

    public int getChaperId() {
        return chaperId;
    }

    public void setChaperId(int chaperId) {
        this.chaperId = chaperId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = StringUtils.clean(chapterName);
    }

    public double getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(double chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public void setChapterCode(String chapterCode) {
        // Stored as given, without the cleaning applied to chapterName.
        this.chapterCode = chapterCode;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

}
