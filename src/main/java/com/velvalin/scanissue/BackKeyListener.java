/*
 * A Back press on the dialog hides MainActivity's loading dialog and calls showInput.
 */
package com.velvalin.scanissue;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.hideLoadingDialog();
            activity.showInput();
        }
        // Returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
        return false;
    }
}
