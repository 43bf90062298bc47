/*
 * Base callback for API requests. Subclasses override onSuccess and onFailure; by default these do
 * nothing and log the error. showLoading and hideLoading toggle whichever of the optional dialog
 * and view has been set.
 */
package com.velvalin.scanissue.request;

import android.content.Context;
import android.view.View;

import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.LoadingDialog;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.Header;

import java.util.List;

/**
 * ChapterRequest的回调。result.get(0)为解析好的数据；请求期间显示设置的loadingDialog或loadingView
 */
public class RequestCallback {

	protected Context context;

	private LoadingDialog loadingDialog;

	private View loadingView;

	public RequestCallback(Context context) {
		this.context = context;
	}

	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	public void onSuccess(List<Object> result, Header[] headers) {
	}

	public void onFailure(WSError error) {
		LogUtils.d("request onFailure: " + error);
	}

	/**
	 * Final and package-private, so only code in the request package drives the loading state and
	 * subclasses can't change it. A view that was never set is skipped.
	 */
	final void showLoading() {
		UiUtils.showDialogSafely(loadingDialog);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	final void hideLoading() {
		UiUtils.dismissDialogSafely(loadingDialog);
		// GONE, rather than INVISIBLE, also frees the layout space the loading view took.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
