/*
 * Runnable that makes the ExerciseVideoActivity's refreshWebLayout visible when it is GONE; an
 * INVISIBLE layout is left as it is.
 */
package com.velvalin.scanissue;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ExerciseVideoActivity activity;

    ShowViewRunnable(ExerciseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.refreshWebLayout.getVisibility() == View.GONE) {
            activity.refreshWebLayout.setVisibility(View.VISIBLE);
        }
    }
}
