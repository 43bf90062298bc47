/*
 * Mirrors WebView load progress on MyWebActivity's progress bar, which uses a 0 to 1000 scale.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lidroid.xutils.util.LogUtils;

class WebProgressClient extends WebChromeClient {
    final MyWebActivity activity;

    WebProgressClient(MyWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.d("what  ----  newProgress ==" + newProgress);

        // A hidden bar is reset to zero before it is shown again, so a new load starts from empty.
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            activity.progressBar.setProgress(0);
        }
        activity.progressBar.setVisibility(View.VISIBLE);
        if (!activity.pageLoaded) {
            // Progress is scaled by 10, so 45 becomes 450, and it is only ever raised. Once an
            // error has set pageLoaded, the value is left alone.
            if (activity.progressBar.getProgress() < newProgress * 10) {
                activity.progressBar.setProgress(newProgress * 10);
            }
        }

        // Reaching 100 hides the bar.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
