/*
 * Serializable record for one question's answer detail. It holds question, book, chapter and video
 * ids, answer text, media path and code, subject, question type and video name, plus lists of
 * sub-answers and answer details. The setters for answer, mediapath, subject and videoName store
 * the result of StringUtils.clean rather than the argument; every other setter stores what it
 * receives. Getters hand back the fields themselves, so a list returned by getSubAnswerList or
 * getAnswerDetailList is the stored one, and changes to it show here.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 题详情
 *
 */
public class AnswerDetailVO implements Serializable {

    private int quesId;

    private int bookId;

    private String answer;

    private String mediapath;

    private String subject;

    private int baseQuesTypeId;

    private String mediacode;

    /**
     * Null until its setter runs; no list is created by default.
     */
    private ArrayList<SubAnswerVO> subAnswerList;

    private ArrayList<AnswerDetail> answerDetailList;


    private String videoName;

    private int videoId;

    private int chapterId;

    public ArrayList<SubAnswerVO> getSubAnswerList() {
        return subAnswerList;
    }

    public void setSubAnswerList(ArrayList<SubAnswerVO> subAnswerList) {
        this.subAnswerList = subAnswerList;
    }

    public ArrayList<AnswerDetail> getAnswerDetailList() {
        return answerDetailList;
    }

    public void setAnswerDetailList(ArrayList<AnswerDetail> answerDetailList) {
        this.answerDetailList = answerDetailList;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        // getAnswer returns this cleaned value, not the original argument.
        this.answer = StringUtils.clean(answer);
    }

    public int getBaseQuesTypeId() {
        return baseQuesTypeId;
    }

    public void setBaseQuesTypeId(int baseQuesTypeId) {
        this.baseQuesTypeId = baseQuesTypeId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getMediapath() {
        return mediapath;
    }

    public void setMediapath(String mediapath) {
        this.mediapath = StringUtils.clean(mediapath);
    }

    public String getMediacode() {
        return mediacode;
    }

    public void setMediacode(String mediacode) {
        // Stored as given, while mediapath goes through StringUtils.clean.
        this.mediacode = mediacode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = StringUtils.clean(subject);
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = StringUtils.clean(videoName);
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

}
