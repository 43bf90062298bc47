/*
 * A click handler that dismisses the dialog it was built with, whichever view it is attached to.
 */
package com.velvalin.scanissue;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogListener(MainActivity main, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
