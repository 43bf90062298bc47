/*
 * Shows the result after a successful recharge and, as soon as it is created, asks for the account
 * balance with createMyMoneyRequest, which BalanceCallback handles. The finish button and the
 * title-bar back item both close the screen.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.NetworkUtils;

/**
 * 充值成功
 */
public class PaySucessActivity extends BaseActivity implements View.OnClickListener {
	TextView moneyText;
	private TextView finishButton;
	int status = 0;
	
	/**
	 * Created once with this activity. The loading dialog is attached just before the request.
	 */
	private BaseRequestCallBack balanceCallback = new BalanceCallback(this, this);

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_paysucess;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysucess);
		initTitleBar();
		initViews();
	}

	private void initViews() {
		moneyText = (TextView) findViewById(R.id.mymoney);
		finishButton = (Button) findViewById(R.id.finish);
		finishButton.setOnClickListener(this);
		// The balance is requested only after moneyText and the button are bound.
		requestBalance();
	}

	@Override
	public void initTitleBar() {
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
		case R.id.finish:
			finish();
			break;
		default:
			break;
		}
	}

	private void requestBalance() {
		// Without a network only a toast appears, and moneyText keeps its layout text.
		if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
		} else {
			balanceCallback.setLoadingDialog(loadingDialog);
			currentRequest = ApiRequestFactory.createMyMoneyRequest(this, balanceCallback);
		}
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		}
	}
}
