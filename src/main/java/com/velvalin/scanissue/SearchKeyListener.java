/*
 * Starts a search from MainActivity's input field when Enter is pressed. It hides the input and
 * routes the reply to requestCallback with the loading dialog attached.
 */
package com.velvalin.scanissue;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.velvalin.scanissue.request.ApiRequestFactory;

class SearchKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    SearchKeyListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean stateInfo = false;
        // Only Enter triggers a search, once per press (on ACTION_DOWN). It uses the trimmed text
        // with type 0.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String key = activity.inputEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                activity.hideInput();
                activity.requestCallback.setLoadingDialog(activity.loadingDialog);
                // The new request is kept in currentRequest.
                activity.currentRequest = ApiRequestFactory.createScanIssueRequest(activity.context, key, 0, activity.requestCallback);
            } else {
                // Empty text consumes the Enter press so nothing else handles it. Other keys, and
                // Enter with text, return false and pass through.
                stateInfo = true;
            }
        }
        return stateInfo;
    }

}
