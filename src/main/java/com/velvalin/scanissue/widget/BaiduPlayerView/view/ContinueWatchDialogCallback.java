/*
 * Handles the free-play notice prompt. Confirming resumes the player that FreePlayRequestCallback
 * paused. Cancelling changes nothing, so playback stays paused.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import com.velvalin.scanissue.utils.PromptDialog;

class ContinueWatchDialogCallback extends PromptDialog {

    final FreePlayRequestCallback owner;

    ContinueWatchDialogCallback(FreePlayRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.playerView.resume();
    }

    @Override
    public void onCancel() {
    }
}
