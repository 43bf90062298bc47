/*
 * A serializable bean for one record. It holds ids and type codes, a time and a price, an image, a
 * name and a teacher name, a transaction code, a status, a prepay id, and optional book, video and
 * chapter objects. It has no logic: each getter returns what its setter last stored, and fields
 * that were never set keep Java defaults (0, 0.0 or null).
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * 购买记录
 */
public class BuyRecord implements Serializable {

    private int id;
    private int record_type;
    private int buy_type;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String buy_time;
    private double buy_price;
    private String buy_image;
    private String name;
    private String teacherName;
    private String transcation_code;
    private int status;
    private String prepayId;
    /**
     * Serializing a record also serializes book, video and chapter when they are set, so their
     * classes must be Serializable too.
     */
    private Book book;
    private Video video;
    private Chapter chapter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public double getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(double buy_price) {
        this.buy_price = buy_price;
    }

    public String getBuy_image() {
        return buy_image;
    }

    public void setBuy_image(String buy_image) {
        this.buy_image = buy_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTranscation_code() {
        return transcation_code;
    }

    public void setTranscation_code(String transcation_code) {
        this.transcation_code = transcation_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }
}
