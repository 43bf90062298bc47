/*
 * payLesson and payCoins only choose the trade number, subject and body, and both end in pay,
 * which builds and signs the order and runs the SDK on a new thread. The caller's Handler gets the
 * result on its own looper, so the result is handled on the thread that owns that Handler.
 */
package com.velvalin.scanissue.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.util.LogUtils;

import java.net.URLEncoder;

/**
 * 支付宝支付：拼出订单信息并用RsaSigner签名，交给支付宝SDK，把它返回的结果文本
 * (resultStatus={9000|6001|...};memo=...) 以what=3000的消息发给调用方的Handler
 */
public class AlipayPayer {

	// 商户的合作者身份、收款账号和私钥不在应用代码里，和其它第三方的key一样是占位值
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	/**
	 * 购买讲解
	 *
	 * @param type 0全书，1视频，2章节
	 */
	public static void payLesson(Activity activity, int type, String tradeNo, double price, Handler handler) {
		// Types 0 and 2 have their own subject, and every other type, including 1, is sold as a
		// video lesson.
		String subject = type == 0 ? "全书讲解" : type == 2 ? "章节讲解" : "视频讲解";
		pay(activity, tradeNo, subject, subject, price, handler);
	}

	/**
	 * 充值象芽
	 */
	public static void payCoins(Activity activity, int count, String code, double price, Handler handler) {
		// The code becomes the trade number and the count becomes the body; count 50 gives the
		// body "50象芽".
		pay(activity, code, "象芽充值", count + "象芽", price, handler);
	}

	private static void pay(final Activity activity, String tradeNo, String subject, String body, double price,
							final Handler handler) {
		// Every value is wrapped in double quotes and joined with &. The price goes through
		// double-to-string, so 12.5 becomes "12.5" and 10 becomes "10.0".
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + tradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		String sign = RsaSigner.sign(orderInfo, RSA_PRIVATE);
		try {
			// A null signature is encoded as an empty string. If encoding throws, the unencoded
			// signature is kept and only a log line is written.
			sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
		} catch (Exception e) {
			LogUtils.d("sign encode failed");
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// 支付宝SDK的pay会阻塞，必须在子线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				LogUtils.d("alipay result = " + result);
				Message msg = handler.obtainMessage(3000, result);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
