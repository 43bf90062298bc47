/*
 * Three outcomes of a payment; each implementation decides how to report them.
 */
package com.velvalin.paylibrary;

/**
 * 微信支付结果的回调，由WXPayEntryActivity在微信返回支付结果时调用
 */
public interface PayCallback {

	void onSuccess();

	void onFailure();

	void onCancel();
}
