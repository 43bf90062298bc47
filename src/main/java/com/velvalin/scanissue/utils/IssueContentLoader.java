/*
 * Loads an issue's question text into a web view as a page sized to the screen. setIssue,
 * setWebView and setMode must all be called before load.
 */
package com.velvalin.scanissue.utils;

import com.velvalin.scanissue.IssueDetailActivity;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.widget.CustomWebView;

/**
 * 把习题题干按屏幕宽度排成网页，载入指定的WebView
 */
public class IssueContentLoader {

	private final IssueDetailActivity activity;
	private Issue issue;
	private CustomWebView webView;
	/** 1: 题干 */
	private int mode;

	public IssueContentLoader(IssueDetailActivity activity) {
		this.activity = activity;
	}

	public void setIssue(Issue issue) {
		this.issue = issue;
	}

	public void setWebView(CustomWebView webView) {
		this.webView = webView;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void load() {
		// Any mode other than 1 loads an empty page; a null or "null" title also becomes empty.
		String text = mode == 1 ? StringUtils.toSafeString(issue.getQuestionTitle()) : "";
		// The relative-image count is set before loading, so the web view has it when the page
		// finishes.
		webView.setCount(HtmlTextRenderer.hasRelativeImage(text));
		// Screen width is in pixels, and buildHtmlPage divides it by density, e.g. 1080 at density
		// 3 gives 360 CSS px.
		webView.loadDataWithBaseURL(null, HtmlTextRenderer.buildHtmlPage(text, UiUtils.getScreenWidth(activity)),
				"text/html", "UTF-8", null);
	}
}
