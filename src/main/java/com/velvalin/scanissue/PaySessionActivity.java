/*
 * Runs the recharge screen, where the user picks one of four preset coin counts or types one,
 * chooses WeChat or Alipay, and submits an order. Each amount change updates coinCount and
 * rebuilds the coloured price string coinHtml through formatPrice, which uses the unitPrice that
 * initViews reads from CoinPriceManager. submitRecharge sends the order through ApiRequestFactory
 * with the callback for the chosen channel. The outcome comes back over EventBus as a FlagHolder,
 * so the activity registers in onCreate and unregisters in onDestroy. An enabled flag opens
 * PaySucessActivity and finishes this screen; otherwise the result is set to RESULT_CANCELED and
 * the screen stays open.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.state.FlagHolder;
import com.velvalin.scanissue.model.CoinEntity;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.widget.MultiStateView;
import com.velvalin.scanissue.wxapi.WxApiHelper;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 充值
 */
public class PaySessionActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout coinOneLayout;

	LinearLayout coinTwoLayout;
	LinearLayout coinThreeLayout;
	LinearLayout coinFourLayout;

	TextView numberText;
	TextView payCoinButton;
	private ImageView weixinCheck;
	private ImageView alipayCheck;
	private TextView coinOneText;
	private TextView coinTwoText;
	private TextView coinThreeText;
	private TextView coinFourText;
	private TextView priceText;
	private MultiStateView multiStateView;
	private RelativeLayout alipayButton;
	private RelativeLayout weixinButton;
	EditText amountEdit;

	/**
	 * Constructed with a reference to this activity while the fields are initialised, before
	 * onCreate runs.
	 */
	final Handler handler = new PaySessionHandler(this);

	CoinEntity coinEntity = new CoinEntity();

	/**
	 * Selects the payment channel: 5 sends a WeChat order and 1 sends an Alipay order in
	 * submitRecharge. WeChat is the default, and initViews sets the check icons from this
	 * value.
	 */
	private int payType = 5;
	/**
	 * Stays 1 until initViews reads CoinPriceManager. coinHtml below is initialised with
	 * this value, so the first text is "0.00" for coinCount 0.
	 */
	private double unitPrice = 1;

	/**
	 * Coins to buy. Shortcut taps set it to 30, 50, 100 or 300, and the pay button reparses it
	 * from amountEdit.
	 */
	int coinCount = 0;
	// 默认充值数量字符串
	String coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount), "</font>"});

	/**
	 * Both callbacks are created once per activity instance and reused for every order.
	 * submitRecharge attaches the current loadingDialog before each request.
	 */
	private BaseRequestCallBack alipayCallback = new OrderCallback(this, this);
	private BaseRequestCallBack weixinCallback = new WxOrderCallback(this, this);

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_pay_session;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus delivers to the public onEvent(FlagHolder) below. The unregister in onDestroy
		// stops the bus from keeping this finished activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_pay_session);
		// context must be set before onClick, submitRecharge or the result handlers use it for
		// events, toasts and requests.
		context = this;
		initViews();
		//收集数据
		EventReporter.reportEvent(context, "recharge_UI_succeed");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 初始化控件 */
	private void initViews() {
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		payCoinButton = (TextView) findViewById(R.id.payCoinButton);
		amountEdit = (EditText) findViewById(R.id.editText_meoney);
		alipayButton = (RelativeLayout) findViewById(R.id.pay_button_zhifubao);
		weixinButton = (RelativeLayout) findViewById(R.id.pay_button_weixin);

		coinOneLayout = (LinearLayout) findViewById(R.id.viewGroup_coinone);
		coinTwoLayout = (LinearLayout) findViewById(R.id.viewGroup_cointwo);
		coinThreeLayout = (LinearLayout) findViewById(R.id.viewGroup_cointhree);
		coinFourLayout = (LinearLayout) findViewById(R.id.viewGroup_coinfour);

		coinOneText = (TextView) findViewById(R.id.textView_coinone);
		coinTwoText = (TextView) findViewById(R.id.textView_coinone);
		coinThreeText = (TextView) findViewById(R.id.textView_coinone);
		coinFourText = (TextView) findViewById(R.id.textView_coinone);

		numberText = (TextView) findViewById(R.id.textView_number);
		weixinCheck = (ImageView) findViewById(R.id.viewGroup_click_weixin);
		alipayCheck = (ImageView) findViewById(R.id.viewGroup_click_alipay);
		priceText = (TextView) findViewById(R.id.price);
		coinOneLayout.setOnClickListener(this);
		coinTwoLayout.setOnClickListener(this);
		coinThreeLayout.setOnClickListener(this);
		coinFourLayout.setOnClickListener(this);
		payCoinButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

		amountEdit.setOnFocusChangeListener(new AmountFocusListener(this));
		if (coinCount != 0) {
			amountEdit.setText(coinCount + "");
		}
		// The watcher is added after any prefill, so that setText does not trigger
		// AmountTextWatcher.
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		
		// The check icons follow payType. A value other than 5 or 1 leaves both icons as the
		// layout drew them.
		if (payType == 5) {
			weixinCheck.setImageResource(R.mipmap.pay_checked);
			alipayCheck.setImageResource(R.mipmap.pay_unchecked);
		} else if (payType == 1) {
			weixinCheck.setImageResource(R.mipmap.pay_unchecked);
			alipayCheck.setImageResource(R.mipmap.pay_checked);
		}
		numberText.setText(Html.fromHtml(coinHtml));
		initTitleBar();

		// The real price is read only after the first render, so the amount text is rebuilt just
		// below with it.
		unitPrice = CoinPriceManager.getInstance().getPrice();
		// unitPrice is appended as a double, so 1.5 shows "(1.5元/象芽)" and 1 shows "(1.0元/象芽)".
		priceText.setText("(" + unitPrice + "元/象芽)");
		coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount),
				"</font>"});
		numberText.setText(Html.fromHtml(coinHtml));
	}

	@Override
	public void initTitleBar() {
		setMiddleText("充值");
		setLeftIcon(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewGroup_coinone:
			EventReporter.reportEvent(context, "recharge_shortcut1_click");

			// Clears the selection on all four shortcut layouts, then selects this one.
			selectCoinLayout(coinOneLayout);
			coinOneLayout.setSelected(true);
			coinCount = 30;
			// This setText also fires AmountTextWatcher, which initViews added.
			amountEdit.setText(coinCount + "");
			// Moves the cursor to the end of the text, for example position 2 for "30".
			amountEdit.setSelection(amountEdit.getText().toString().trim().length());
			amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// For example, 30 coins at a unitPrice of 1.5 gives 45.0, which shows as "￥45.00".
			coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount),"</font>"});
			numberText.setText(Html.fromHtml(coinHtml));
			break;

		case R.id.viewGroup_cointwo:
			EventReporter.reportEvent(context, "recharge_shortcut2_click");
			selectCoinLayout(coinTwoLayout);
			coinCount = 50;
			amountEdit.setText(coinCount + "");
			amountEdit.setSelection(amountEdit.getText().toString().trim().length());
			amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount),
					"</font>"});
			numberText.setText(Html.fromHtml(coinHtml));
			break;

		case R.id.viewGroup_cointhree:
			EventReporter.reportEvent(context, "recharge_shortcut3_click");
			selectCoinLayout(coinThreeLayout);
			coinCount = 100;

			amountEdit.setText(coinCount + "");
			amountEdit.setSelection(amountEdit.getText().toString().trim().length());
			amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount),
					"</font>"});
			numberText.setText(Html.fromHtml(coinHtml));
			break;

		case R.id.viewGroup_coinfour:
			EventReporter.reportEvent(context, "recharge_shortcut4_click");
			selectCoinLayout(coinFourLayout);
			coinCount = 300;

			amountEdit.setText(coinCount + "");
			amountEdit.setSelection(amountEdit.getText().toString().trim().length());
			amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			coinHtml = DeviceInfoUtils.concatStrings(new String[]{"<font color=#ed6d50>\uffe5" + formatPrice(coinCount),
					"</font>"});
			numberText.setText(Html.fromHtml(coinHtml));
			break;

		case R.id.pay_button_zhifubao:
			// Tapping Alipay when it is already selected only sets the WeChat icon to unchecked
			// again.
			if (payType != 1) {
				payType = 1;
				alipayCheck.setImageResource(R.mipmap.pay_checked);
			}
			weixinCheck.setImageResource(R.mipmap.pay_unchecked);
			break;

		case R.id.pay_button_weixin:
			if (payType != 5) {
				payType = 5;
				weixinCheck.setImageResource(R.mipmap.pay_checked);
			}
			alipayCheck.setImageResource(R.mipmap.pay_unchecked);
			break;

		case R.id.payCoinButton:
			// Network is checked here first and checked again in submitRecharge.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this, "无网络，请检查网络链接", Toast.LENGTH_SHORT).show();
				break;
			}

			// Empty text, "0", and any text that parseInt rejects, such as "12.5", all show the
			// same toast and send nothing.
			if (TextUtils.isEmpty(amountEdit.getText())) {
				Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_SHORT).show();
				break;
			} else {
				try {
					// The typed value replaces any shortcut choice. If parsing throws, coinCount
					// keeps its previous value.
					coinCount = Integer.parseInt(amountEdit.getText()
							.toString());
					if (coinCount == 0) {
						Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (Exception e) {
					Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_SHORT).show();
					break;
				}
			}

			if (payType == -1) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}

			submitRecharge();

			break;
		}
	}


	/**
	 * Multiplies the count by unitPrice and formats to two decimals with DecimalFormat's default
	 * HALF_EVEN rounding. For example, 50 × 0.35 = 17.5 gives "17.50". The decimal separator
	 * follows the device's default locale.
	 */
	String formatPrice(int coinCount) {
		double price = coinCount * unitPrice;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(price);
	}

	/**
	 * Keeps exactly one shortcut layout selected.
	 */
	private void selectCoinLayout(LinearLayout coinLayout) {
		coinOneLayout.setSelected(false);
		coinTwoLayout.setSelected(false);
		coinThreeLayout.setSelected(false);
		coinFourLayout.setSelected(false);
		coinLayout.setSelected(true);
	}
	
	/**
	 * Forwards appid and prepayId to WxApiHelper.sendPayRequest with this activity as the context.
	 */
	void launchWxApi(String appid, String prepayId) {
		WxApiHelper.sendPayRequest(context, appid, 1,prepayId);
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		}
	}
	
	/**
	 * Only an Alipay failure (payType 1) shows a toast; a WeChat failure is only reported. The
	 * activity is not finished, so the user can retry.
	 */
	final void onRechargeFailed() {
		EventReporter.reportEvent(context, "wallet_recharge_failed");
		if (payType == 1) {
			Toast.makeText(context, "充值失败", Toast.LENGTH_SHORT).show();
		}
		
		setResult(RESULT_CANCELED);
		
	}
	
	/**
	 * Puts the MultiStateView back to CONTENT, opens the success screen, and finishes so that Back
	 * does not return here.
	 */
	final void onRechargeSucceeded() {
		EventReporter.reportEvent(context, "wallet_recharge_succeed");
		multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		Intent successIntent = new Intent(context,
				PaySucessActivity.class);
		startActivity(successIntent);
		finish();
	}


	/** 发送充值请求 **/
	private void submitRecharge() {
		// With payType 1, sends the Alipay order with payType and coinCount. With 5, sends the
		// WeChat coin order. Any other value sends nothing. The request is kept in currentRequest.
		if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
			Toast.makeText(this, "无网络，请检查网络链接", Toast.LENGTH_SHORT).show();
		} else {
			if (payType == 1) {
				alipayCallback.setLoadingDialog(loadingDialog);
				currentRequest = ApiRequestFactory.createRechargeOrderRequest(context, payType,
						coinCount,alipayCallback);
			} else if (payType == 5) {
				weixinCallback.setLoadingDialog(loadingDialog);
				currentRequest = ApiRequestFactory.createWxCoinOrderRequest(context, coinCount,
						"-1",weixinCallback);
			}

		}
	}

	/** 接收事件 **/
	public void onEvent(FlagHolder result) {
		// A null event is ignored. getEnabled() true means success; false means failure.
		if (result != null) {
			if(result.getEnabled())
				onRechargeSucceeded();
			else
				onRechargeFailed();
		}
	}

}
