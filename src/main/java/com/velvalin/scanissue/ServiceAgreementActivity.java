/*
 * Shows a title bar with a fixed title and a back image, and loads a bundled HTML page into a
 * WebView. A tap on the left title-bar area closes the screen.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class ServiceAgreementActivity extends TitleBarActivity {

    private void setupTitleBar() {
        setTitleText("服务协议");
        setLeftButtonImage(R.drawable.backimage_pressandup_bg);
    }

    private void loadAgreementPage() {
        WebView webView = (WebView) findViewById(R.id.service_agreement);
        webView.loadUrl("file:///android_asset/service.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        setupTitleBar();
        // Must follow setContentView, or findViewById would return null.
        loadAgreementPage();
    }

    @Override
    protected void onTitleBarItemClicked(View view) {
        if (view == null)
            return;

        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }

    }
}
