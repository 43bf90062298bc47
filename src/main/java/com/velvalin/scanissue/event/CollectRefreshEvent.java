/*
 * Event that carries a refresh flag fixed at construction, plus an optional video, book, issue and
 * collection time set afterwards. getCollectInfo and getVideo return the same video.
 */
package com.velvalin.scanissue.event;

import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.Video;

/**
 * A collect or praise state changed; refresh reloads the list
 */
public class CollectRefreshEvent {

    private boolean refresh;
    private Video video;
    private Book book;
    private Issue issue;
    /**
     * Stays 0 until setCollectionTime is called.
     */
    private long collectionTime;

    public CollectRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Book getBook() {
        return book;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * The video carries the collect state.
     */
    public Video getCollectInfo() {
        // Returns the same object as getVideo, because there is no separate collect-info field.
        return video;
    }
}
