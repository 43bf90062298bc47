/*
 * Holds one play-history entry as the ints videoId, mid and relationshipId plus an id field. All
 * default to 0 until set, and no checks tie them together.
 */
package com.velvalin.scanissue.model;

/**
 * A play-history record queued in the database until it is uploaded
 */
public class VideoSaveHistory {

    private int id;
    private int videoId;
    private int mid;
    private int relationshipId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(int relationshipId) {
        this.relationshipId = relationshipId;
    }
}
