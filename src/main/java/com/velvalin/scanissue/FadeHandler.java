package com.velvalin.scanissue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FadeHandler extends Handler {
    final MainActivity activity;

    FadeHandler(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The codes come from MainActivity.fadeStep: 1 for each fade step, 2 when the fade ends.
        switch (msg.what) {
            case 1:
                activity.fadeView.setAlpha(activity.fadeAlpha);
                activity.fadeView.invalidate();
                break;

            // The end of the fade removes the fade layer before the new-user dialog opens.
            case 2:
                activity.fadeView.setVisibility(View.GONE);
                activity.showNewUserDialog();
                break;
        }
    }
}
