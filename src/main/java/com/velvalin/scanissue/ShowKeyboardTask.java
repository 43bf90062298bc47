/*
 * A timer task that asks InputMethodManager to show the soft keyboard for the old password field.
 * It gets the service through the field's own context and passes 0 as the show flags.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final SetEditPassWordActivity activity;

    ShowKeyboardTask(SetEditPassWordActivity setEditPassWordActivity) {
        super();
        this.activity = setEditPassWordActivity;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.oldPasswordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.oldPasswordInput, 0);
    }

}
