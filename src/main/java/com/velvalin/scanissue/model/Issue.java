/*
 * Serializable data for one question: question, chapter, book and relationship ids, a relationship
 * code, a title and a teacher. It sits inside ScanResult either as one issue or as a list, and
 * ChapterRequest's ISSUES kind delivers a list holding exactly one. Because it travels inside a
 * serialized ScanResult, teacher must also be serializable when it is set.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * 习题
 */
public class Issue implements Serializable {

    private int questionId;
    private int chapterId;
    private int bookId;
    private String relationshipCode;
    private String questionTitle;
    private Teacher teacher;
    private int quesRelationshipId;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public int getQuesRelationshipId() {
        return quesRelationshipId;
    }

    public void setQuesRelationshipId(int quesRelationshipId) {
        this.quesRelationshipId = quesRelationshipId;
    }
}
