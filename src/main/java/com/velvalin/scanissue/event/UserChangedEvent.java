package com.velvalin.scanissue.event;

/**
 * The logged-in user or its data changed
 */
public class UserChangedEvent {

    private boolean userChanged;

    public UserChangedEvent(boolean userChanged) {
        this.userChanged = userChanged;
    }

    public boolean isUserChanged() {
        return userChanged;
    }
}
