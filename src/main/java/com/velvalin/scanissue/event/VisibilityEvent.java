package com.velvalin.scanissue.event;

/**
 * Shows or hides the tab bar
 */
public class VisibilityEvent {

    private boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
