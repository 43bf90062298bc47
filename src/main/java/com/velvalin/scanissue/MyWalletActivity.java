/*
 * Shows the user's wallet balance and refetches it each time the screen resumes, showing a loading
 * dialog while the request runs. The response goes to WalletCallback. The title bar's right item
 * opens the transaction records, and the pay button opens the recharge screen. Layout and title
 * bar are set up in onCreate itself, so the base-class setup hooks here are left empty.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.util.LogUtils;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	private Button payButton;
	TextView moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);

		setMiddleText("我的钱包");
		setRightText("交易记录");
		setLeftIcon(R.drawable.backimage_pressandup_bg);

		initViews();
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_wallet;
	}

	@Override
	protected void setupViews() {

	}

	int requestId = -1;
	/**
	 * Built with this activity as both arguments; it receives the balance response started in
	 * loadMyMoney.
	 */
	private BaseRequestCallBack walletCallback = new WalletCallback(this, this);

	@Override
	protected void onStop() {
		super.onStop();
		// Hides a loading dialog left over from loadMyMoney when the screen stops.
		this.hideLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("onResume");
		// Runs on every resume, so returning from recharge or the records screen fetches the
		// balance again.
		loadMyMoney();
	}

	private void loadMyMoney() {
		LogUtils.d("getMyMoney");
		// Without a network connection only a toast is shown; no dialog appears and no request is
		// made.
		if (!NetworkUtils.isNetworkAvailable((Context) this)) {
			Toast.makeText(this, "没有网络链接，请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}

		showLoadingDialog();
		// The request is kept in currentRequest.
		currentRequest = ApiRequestFactory.createMyMoneyRequest(this, walletCallback);
	}

	private void initViews() {
		moneyText = (TextView) findViewById(R.id.mymoney);
		payButton = (Button) findViewById(R.id.pay);
		payButton.setOnClickListener(this);
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.rl_rightbar:
			EventReporter.reportEvent(context, "wallet_rechargerecord_click");
			Intent intent = new Intent();
			intent.setClass(context, TransactionRecordActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled; other ids and a null view do nothing.
		if (v != null) {
			switch (v.getId()) {
			case R.id.pay:
				EventReporter.reportEvent(context, "wallet_recharge_click");
				Intent intent = new Intent(context, PaySessionActivity.class);
				context.startActivity(intent);
				break;
			}
		}
	}
}
