/*
 * Serializable holder for one answer-detail item of a question. Of its fields, only content, title
 * and type have getters, and those three are what the fragments here read. Every other field only
 * has a setter.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * 答案详情
 */
public class AnswerDetail implements Serializable {

    private int adId;
    private String adMidName;
    private int adoption;
    private int answerSupport;
    private int auditMid;
    private int auditStatus;
    private String auditTime;
    /**
     * The content is treated as HTML: QuestionFragment passes it to Html.fromHtml, and
     * ParseFragment adds it to an HTML string.
     */
    private String content;
    private String createTime;
    private int mid;
    private String picture;
    private int quesId;
    private int status;
    private String subject;
    private int supportNum;
    /**
     * ParseFragment shows the title in brackets before the content, so the title "解析" appears as
     * 【解析】.
     */
    private String title;
    /**
     * Type 0 marks the question stem drawn by showQuestion. ParseFragment lists every other type
     * as a titled analysis entry.
     */
    private int type;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdMidName(String adMidName) {
        this.adMidName = adMidName;
    }

    public void setAdoption(int adoption) {
        this.adoption = adoption;
    }

    public void setAnswerSupport(int answerSupport) {
        this.answerSupport = answerSupport;
    }

    public void setAuditMid(int auditMid) {
        this.auditMid = auditMid;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
