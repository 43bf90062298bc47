package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class KeyboardHandler2 extends Handler {
    final MainActivity activity;

    KeyboardHandler2(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The codes come from KeyboardStateListener: 1 when the keyboard shows, 2 when it hides.
        switch (msg.what) {
            case 1:
                activity.fadeView.setAlpha(activity.fadeAlpha);
                activity.fadeView.invalidate();
                break;

            // Hiding the keyboard removes the fade layer before the new-user dialog opens.
            case 2:
                activity.fadeView.setVisibility(View.GONE);
                activity.showNewUserDialog();
                break;
        }
    }
}
