/*
 * Base for request callbacks that ties an optional loading dialog to a request's lifetime: onStart
 * shows it, and onSuccess, onFailure and onCancelled hide it. Subclasses receive successful
 * replies through onResponse, which onSuccess calls after the dialog is hidden. A subclass that
 * overrides onStart, onFailure or onCancelled without calling super takes over the dialog handling
 * for that event.
 */
package com.velvalin.scanissue.request;

import android.content.Context;

import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 所有接口请求的回调基类。设置了loadingDialog时，请求开始时显示，结束、失败或取消时隐藏；
 * 成功的结果交给onResponse处理
 */
public abstract class BaseRequestCallBack extends RequestCallBack<Object> {

	protected Context context;

	private LoadingDialog loadingDialog;

	public BaseRequestCallBack(Context context) {
		this.context = context;
	}

	/**
	 * Must be set before the request starts, or onStart has no dialog to show.
	 */
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	/** 请求成功，result为服务器返回的文本 */
	public abstract void onResponse(ResponseInfo<Object> responseInfo);

	@Override
	public void onStart() {
		UiUtils.showDialogSafely(loadingDialog);
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		UiUtils.dismissDialogSafely(loadingDialog);
		// The dialog is already hidden by the time subclass code handles the reply.
		onResponse(responseInfo);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("request onFailure: " + msg);
		// A failure is only logged at debug level and hides the dialog. Subclasses must override
		// this method to report the failure to the user or to the caller.
		UiUtils.dismissDialogSafely(loadingDialog);
	}

	@Override
	public void onCancelled() {
		UiUtils.dismissDialogSafely(loadingDialog);
	}
}
