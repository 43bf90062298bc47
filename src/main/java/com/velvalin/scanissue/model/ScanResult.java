/*
 * A serializable scan result that is also stored as a row of the scan_record table through xUtils
 * database annotations. Only the scalar fields map to columns. The @Transient fields videos,
 * issue, issues, book, chapter and answerDetail exist only in memory and are absent from rows read
 * back from the table. ChapterRequest's SCAN_RESULT kind delivers one of these objects, and
 * addVideos appends later pages to the list held in videos.
 */
package com.velvalin.scanissue.model;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描结果; also a row of the scan history (deleted by qrCode)
 */
@Table(name = "scan_record")
public class ScanResult implements Serializable {

    private int id;
    private int scan_type;
    @Transient
    private List<Video> videos;
    /**
     * Stored as a column while videos is not, so rows read back from the table keep this number
     * but carry no video list.
     */
    private int videosum;
    @Transient
    private Issue issue;
    @Transient
    private List<Issue> issues;
    @Transient
    private Book book;
    @Transient
    private Chapter chapter;
    @Transient
    private AnswerDetailVO answerDetail;
    private String qrCode;
    private String scanTime;
    private String source;
    private String subject;
    private boolean isCollected;
    private boolean hasVideoInfo;
    private int questionId;
    private int relationshipId;
    private int quesRelationshipId;

    public int getScan_type() {
        return scan_type;
    }

    public void setScan_type(int scan_type) {
        this.scan_type = scan_type;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getVideosum() {
        return videosum;
    }

    public void setVideosum(int videosum) {
        this.videosum = videosum;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public AnswerDetailVO getAnswerDetail() {
        return answerDetail;
    }

    public void setAnswerDetail(AnswerDetailVO answerDetail) {
        this.answerDetail = answerDetail;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getScanTime() {
        return scanTime;
    }

    public String getSource() {
        return source;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isHasVideoInfo() {
        return hasVideoInfo;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getRelationshipId() {
        return relationshipId;
    }

    public int getQuesRelationshipId() {
        return quesRelationshipId;
    }

    /**
     * Appends the videos of a further page.
     */
    public void addVideos(List<Video> videos) {
        // Appends into the very list held in videos, which is the list passed to setVideos, so
        // that caller's list grows too. videos must already be set to a modifiable list.
        this.videos.addAll(videos);
    }
}
