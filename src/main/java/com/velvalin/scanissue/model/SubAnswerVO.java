/*
 * A serializable pair of an integer pageNum and a subAnswer string, set and read through plain
 * accessors with no checks.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * 小题答案
 */
public class SubAnswerVO implements Serializable {

    private int pageNum;
    private String subAnswer;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getSubAnswer() {
        return subAnswer;
    }

    public void setSubAnswer(String subAnswer) {
        this.subAnswer = subAnswer;
    }
}
