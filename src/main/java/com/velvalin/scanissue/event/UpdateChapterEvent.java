package com.velvalin.scanissue.event;

/**
 * The chapter's relation data should be reloaded
 */
public class UpdateChapterEvent {

    private boolean update;

    public UpdateChapterEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
