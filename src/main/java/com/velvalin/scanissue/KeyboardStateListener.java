package com.velvalin.scanissue;

import com.velvalin.scanissue.event.VisibilityEvent;
import com.velvalin.scanissue.widget.KeybordLayout;

import de.greenrobot.event.EventBus;

class KeyboardStateListener implements KeybordLayout.OnKeyboardChangedListener {
    final MainActivity activity;

    KeyboardStateListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void onKeyboardStateChanged(boolean visibleState) {
        // The message codes must match KeyboardHandler: 1 means shown, 2 means hidden. The tab
        // bar hides while the keyboard shows.
        EventBus.getDefault().post(new VisibilityEvent(!visibleState));
        if (visibleState) {
            activity.uiHandler.sendEmptyMessage(1);
        } else {
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

}
