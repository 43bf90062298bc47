/*
 * Adapts xUtils request events to a RequestCallback. onStart maps to showLoading, each end event
 * maps to hideLoading, and the reply goes to onSuccess or onFailure. A reply counts as success
 * only when it parses into a BaseJsonInfo with code 3000 and ChapterRequest.parse, chosen by kind,
 * then completes without throwing. Cancellation only hides loading, so the callback hears neither
 * success nor failure.
 */
package com.velvalin.scanissue.request;

import android.content.Context;

import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

/**
 * 把HttpRequestTask的回调转给RequestCallback：stateCode为3000时按kind解析后调用onSuccess，否则onFailure
 */
final class ChapterCallBack extends BaseRequestCallBack {
	final RequestCallback callback;
	final int kind;

	ChapterCallBack(Context context, RequestCallback callback, int kind) {
		super(context);
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onStart() {
		// Replaces the base dialog handling: loading is shown through the RequestCallback instead.
		callback.showLoading();
	}

	@Override
	public void onResponse(ResponseInfo<Object> responseInfo) {
		callback.hideLoading();
		String response = responseInfo.result.toString();
		List<Object> result = null;
		WSError error = null;
		try {
			BaseJsonInfo info = JsonUtils.parseBaseJson(response, context);
			// A reply that can't be parsed (null info) is reported with code -1, and any other
			// code is reported as is. Both cases use the raw reply text as the message.
			if (info == null || info.getErrorCode() != 3000) {
				error = new WSError(info == null ? -1 : info.getErrorCode(), response);
			} else {
				result = ChapterRequest.parse(context, kind, response, info.getJsonData());
			}
		} catch (Exception e) {
			// JSON errors, and the IllegalStateException that parse throws for unbought videos,
			// land here as code -1 with the exception's text.
			error = new WSError(-1, e.toString());
		}
		if (error != null) {
			callback.onFailure(error);
		} else {
			// The second argument is always null here. result is the list built by parse: one
			// element for most kinds, empty for NONE.
			callback.onSuccess(result, null);
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		callback.hideLoading();
		// HTTP-level failures keep the library's exception code and message, unlike the reply
		// errors handled above.
		callback.onFailure(new WSError(exception.getExceptionCode(), msg));
	}

	@Override
	public void onCancelled() {
		callback.hideLoading();
	}
}
