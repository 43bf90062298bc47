/*
 * Groups everything shown for one practice entry: the question (Issue), an optional Video, the
 * Book and Chapter it belongs to, and the learner's answer with its state, score, count and
 * position. Values go in and out through plain getters and setters with no checks and no derived
 * fields, so each caller decides what is set and when. References left unset stay null and ints
 * left unset stay 0.
 */
package com.velvalin.scanissue.model;

/**
 * 练习item对象
 */
public class ExerciseItem {
    //试题对象
    private Issue         issue;

    //视频对象
    private Video         video;

    //答案状态
    private int           state;

    private int           score;

    private int           count;

    //答案
    private String        answer;

    //位置
    private int           position;

    /**
     * Kept apart from the plain answer string; the two are set by separate calls and nothing here
     * keeps them consistent.
     */
    private AnswerDetailVO answerDetail;

    /**
     * Boxed Long, so it is null until set; unboxing it into a long on an item whose timestamp was
     * never set throws NullPointerException.
     */
    private Long timestamp;
    private Book book;

    private Chapter chapter;

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public AnswerDetailVO getAnswerDetail() {
        return answerDetail;
    }

    public void setAnswerDetail(AnswerDetailVO answerDetail) {
        this.answerDetail = answerDetail;
    }
}
