/*
 * One recommended exercise: a title, a subject and a grade item. ChapterRequest fills it from the
 * RECOMMEND reply, where a missing title becomes an empty string and subject and educational must
 * be present.
 */
package com.velvalin.scanissue.model;

/**
 * 推荐练习
 */
public class RecommendExercise {

    private String title;
    private Subject subject;
    private GradeItem educational;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public GradeItem getEducational() {
        return educational;
    }

    public void setEducational(GradeItem educational) {
        this.educational = educational;
    }
}
