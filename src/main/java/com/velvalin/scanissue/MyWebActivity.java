/*
 * Displays a web page whose URL and title come from the intent extras "myurl" and "mytitle", in a
 * WebView with JavaScript on and saving of passwords and form data off. Progress and errors go to
 * WebProgressClient and WebErrorClient. Every load restarts a 20-second ProgressTimer and clears
 * pageLoaded. Tapping the no-network image retries the load when a connection is available. Back
 * navigates through web history unless the top layout is visible.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyWebActivity extends BaseActivity {

	private boolean isLocal;
	private String url;
	private String pageTitle;

	private WebViewClient webViewClient;
	private WebChromeClient chromeClient;

	/**
	 * Recreated for every load; the previous one is cancelled first so only one runs at a time.
	 */
	CountDownTimer timer;

	@ViewInject(R.id.pb_show)
	ProgressBar progressBar;

	@ViewInject(R.id.ll_top)
	LinearLayout topLayout;

	@ViewInject(R.id.imageview)
	private ImageView noNetImage;
	@ViewInject(R.id.service_agreement)
	private WebView webView;
	@ViewInject(R.id.notice)
	private TextView noticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadUrl needs the url from initData and the injected, configured webView to be in place
		// by this point.
		loadUrl(url);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("myurl");
			pageTitle = intent.getStringExtra("mytitle");
			isLocal = intent.getBooleanExtra("islocal", false);
		}
		// Both clients are created here and attached to the WebView in setupViews.
		chromeClient = new WebProgressClient(this);
		webViewClient = new WebErrorClient(this);
		resetTimer();
	}

	@Override
	protected void initTitleBar() {
		setMiddleText(pageTitle);
		setLeftIcon(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_service_agreement;
	}

	@OnClick(R.id.imageview)
	public void refreshWebView(View view) {
		// With no connection the tap does nothing.
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadUrl(url);
		}
	}

	private void resetTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 20000 ms total with 10 ms ticks, that is up to 2000 ticks per load.
		timer = new ProgressTimer(this, 20000L, 10L);
	}

	@Override
	protected void setupViews() {
		// 网络连接失败时显示的图片
		noNetImage.setImageResource(R.mipmap.nonet);
		noticeText.setText("网络连接失败");

		WebSettings webSettings = webView.getSettings();
		// Passwords and form data are not saved; JavaScript is on and zoom is off.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// 设置网页回调
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
	}

	// 加载网页并开始计时
	private void loadUrl(String url) {
		webView.loadUrl(url);
		startTimer();
		// Cleared after every load starts, including retries.
		pageLoaded = false;
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.left_layout:
				finish();
				break;
			}
		}
	}

	private void startTimer() {
		resetTimer();
		timer.start();
	}

	boolean pageLoaded;

	@Override
	public void onBackPressed() {
		// With no history, or when topLayout is visible, back closes the screen; only otherwise
		// does it step back in the WebView.
		if (!webView.canGoBack()) {
			finish();
		} else {
			if (topLayout.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				webView.goBack();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running timer so it does not keep ticking after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
