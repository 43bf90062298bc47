/*
 * Second step of a phone verification flow. It takes the phone number and a countdown length from
 * the launching intent, starts a resend countdown at once and lets the user type a code. The
 * resend label sends a new code request through resendCallback. The next button checks the network
 * and a six-character code before submitting through nextCallback. The activity joins the
 * "loginAndRegist" registry group, and onDestroy cancels the timer.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;

public class SetVerifyNumActivty extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Countdown length in seconds, read from the "time" extra; it is 0 when the extra is absent.
	 */
	int countdownTime;
	Activity activity;
	String phoneNumber;
	TextView countTimeText;
	CountDownTimer countDownTimer;
	
	private EditText phoneEdit;
	private ImageView clearButton;
	Button nextButton;
	
	private BaseRequestCallBack nextCallback;
	private BaseRequestCallBack resendCallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		registerActivity();
	}

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_verify;
	}

	@Override
	protected void initTitleBar() {
		
		setAttachText("验证手机");
		setLeftIcon(R.mipmap.image_back_icon);
	}

	@Override
	protected void initData() {
		findVerifyViews();
		phoneNumber = getIntent().getStringExtra("phone");
		countdownTime = getIntent().getIntExtra("time",0);
				// CountDownTimer works in milliseconds, so the seconds are multiplied. A "time" of
				// 60 gives 60000 ms, with a tick every 1000 ms.
				countDownTimer = new ResendCountDownTimer (this, countdownTime * 1000, 1000);

				// The resend label starts disabled and greyed while the first countdown runs.
				countTimeText.setEnabled(false);

				countTimeText.setTextColor(getResources().getColor(
						R.color.send_verify_number));
				countDownTimer.start();

				resendCallback = new SendVerifyCodeHandler(this, this);
		
		nextCallback = new SubmitVerifyCodeHandler(this, this);
	}

	@Override
	protected void initListeners() {
		
		PhoneInputWatcher p = new PhoneInputWatcher(this);
		phoneEdit.addTextChangedListener(p);
		
	}

	// Registered under the login/register group so the flow can be closed together
	private void registerActivity() {
		ActivityRegistry.getInstance().addActivity("loginAndRegist", this);
	}

	private void findVerifyViews() {
		countTimeText = (TextView) findViewById(R.id.tv_count_time);
		nextButton = (Button) findViewById(R.id.bt_next);
		countTimeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_loginname_number);
		clearButton = (ImageView) findViewById(R.id.iv_clear);

		clearButton.setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			Intent intent = new Intent();
			switch (id) {
			case R.id.tv_count_time:
	            EventReporter.reportEvent(activity, "retrievepwd_resend_click");
	            
				// The label is disabled and the timer restarted before the request is made, so
				// further taps cannot fire while it is disabled.
				countTimeText.setEnabled(false);
				countTimeText.setTextColor(getResources().getColor(
						R.color.send_verify_number));
				countDownTimer.start();

				countTimeText.setTextColor(getResources().getColor(
						R.color.send_verify_number));

				showLoadingDialog();
				// The request is kept in the inherited currentRequest field, and its result goes
				// to resendCallback.
				currentRequest = ApiRequestFactory.createVerifyCodeRequest(
						activity, phoneNumber, resendCallback);
				break;
			case R.id.bt_next:
				
				if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
					Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
				} else {
					String verifystring = phoneEdit.getText().toString();
					// A code is accepted only with exactly six characters. For example, "12345" or
					// "1234567" shows the toast and sends nothing. An offline device is turned
					// away first with the network error toast.
					if(!phoneEdit.getText().toString().isEmpty() && (verifystring.length()==6)){
						currentRequest = ApiRequestFactory.createCommitVerifyRequest(activity, phoneNumber, verifystring, nextCallback);
						
					}
					else{
						Toast.makeText(activity,"请输入正确的验证码", Toast.LENGTH_SHORT).show();
					}
					
				}
				
				break;
			case R.id.iv_clear:
				// Clearing the field also hides the clear icon right away.
				phoneEdit.setText("");
				clearButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTitleBarItemClicked(View view) {
		if (view != null) {
			switch (view.getId()) {
			case R.id.left_layout:
				finish();
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from ticking into a destroyed screen, and the field is
		// then nulled.
		countDownTimer.cancel();
		countDownTimer = null;
	}
	/**
	 * Keeps the next button and clear icon in step with the field. When the field is empty, the
	 * button stops being clickable, takes the disabled colour and the icon is hidden; any text
	 * turns both back on. The button reflects only whether the field is empty, so the length check
	 * in onClick still applies.
	 */
	final void updateButtonState() {
		String phone = phoneEdit.getText().toString();
		
		if (TextUtils.isEmpty(phone)) {
			nextButton.setClickable(false);
			nextButton
			.setTextColor(getResources().getColor(R.color.bt_unable));
		} else {
			nextButton.setClickable(true);
			nextButton
			.setTextColor(getResources().getColor(R.color.bt_enable));
		}
		
		if ( TextUtils.isEmpty(phone)) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		

	}

}
