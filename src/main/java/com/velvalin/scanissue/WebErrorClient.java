/*
 * Tracks page load results for MyWebActivity. A load error shows topLayout, hides the progress bar
 * and sets pageLoaded, which onPageFinished and WebProgressClient then read.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.util.LogUtils;

class WebErrorClient extends WebViewClient {
    final MyWebActivity activity;

    WebErrorClient(MyWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.d("what  ----  onReceivedError ==");
        activity.topLayout.setVisibility(View.VISIBLE);
        // pageLoaded is set on error, so here it marks a failed load. WebProgressClient stops
        // raising the bar while it is true.
        activity.pageLoaded = true;
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // topLayout is hidden first, then shown again if an error was seen. Without an error it
        // stays hidden, and any running timer is cancelled.
        activity.topLayout.setVisibility(View.GONE);
        if (activity.pageLoaded) {
            activity.topLayout.setVisibility(View.VISIBLE);
        } else {
            activity.topLayout.setVisibility(View.GONE);
            if (activity.timer != null) {
                activity.timer.cancel();
            }
        }
    }
}
