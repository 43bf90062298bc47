package com.velvalin.scanissue;

import com.velvalin.scanissue.widget.KeybordLayout;

class KeyboardStateListener implements KeybordLayout.OnKeyboardChangedListener {
    final MainActivity activity;

    KeyboardStateListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void onKeyboardStateChanged(boolean visibleState) {
        // The message codes must match KeyboardHandler2: 1 means shown, 2 means hidden.
        if (visibleState) {
            activity.uiHandler.sendEmptyMessage(1);
        } else {
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

}
