package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for answer and analysis HTML. The page is loaded as data, so the images it names by a
 * relative path (their number is set with setCount) can't load: once the page is done, the listener
 * hears of it and the screen offers a refresh.
 */
public class CustomWebView extends WebView {

	private int count;
	private OnImageLoadFailedListener onImageLoadFailedListener;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (count > 0 && onImageLoadFailedListener != null) {
					onImageLoadFailedListener.OnImageLoadFailed(CustomWebView.this);
				}
			}
		});
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOnImageLoadFailedListener(OnImageLoadFailedListener listener) {
		this.onImageLoadFailedListener = listener;
	}

	public interface OnImageLoadFailedListener {
		void OnImageLoadFailed(View targetView);
	}
}
