/*
 * Runs the registration screen, which checks a phone-number username and a password when the
 * register button is tapped. If no code has been sent for the current username, it sends a
 * check-user request that RegisterCallback handles. Otherwise it opens VerificationActivity
 * directly with the username, the password and waitTime. An EventBus map carrying RESEND_CODE
 * starts the two-minute countdown and sets codeSent. initListeners needs the views that initData
 * binds, so initData must run first.
 */
package com.velvalin.scanissue;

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
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.StringUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 注册页面.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private TextView registNotice;
	EditText  passwordEdit,
			usernameEdit;
	private ImageView clearPasswordIcon,
			clearUsernameIcon;
	private TextView agreementText;

	Button registButton ;
	private BaseRequestCallBack registCallback;
	
	/**
	 * A two-minute countdown with one-second ticks, created in createCountDownTimer.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Passed to VerificationActivity as the "time" extra.
	 */
	int waitTime;
	/**
	 * Set true by the RESEND_CODE event. It is reset whenever the trimmed username differs from
	 * lastUsername.
	 */
	boolean codeSent;
	/**
	 * A null value never equals the username, so codeSent is cleared on every tap until this field
	 * is set.
	 */
	String lastUsername;

	/**
	 * The key that an EventBus map must map to true for onEvent to act.
	 */
	public static final String RESEND_CODE = "resendCode";


	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_regist;
	}

	@Override
	protected void initTitleBar() {
        setMiddleText("注册");
        setLeftIcon(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen to the "loginAndRegist" group of ActivityRegistry.
		registerInGroup();
		// VerificationActivity's resend posts RESEND_CODE, which restarts this screen's countdown.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the remaining ticks from reaching a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initData() {
		initViews();
		// The callback is created after the views are bound.
		registCallback = new RegisterCallback(this, this);
	}

	@Override
	protected void initListeners() {
		// The timer is only created here. It starts when the RESEND_CODE event arrives.
		createCountDownTimer();
		// One watcher instance serves both fields.
		RegistTextWatcher watcher = new RegistTextWatcher(this);
		usernameEdit.addTextChangedListener(watcher);
		passwordEdit.addTextChangedListener(watcher);
	}

	private void registerInGroup() {
		ActivityRegistry.getInstance().addActivity("loginAndRegist",this);
	}

	final void createCountDownTimer() {
		// 2 × 60 × 1000 = 120000 ms in total, ticking every 1000 ms.
		countDownTimer = new RegistCountDownTimer(this,
				2 * 60 * 1000, 1000);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		registButton = (Button) findViewById(R.id.regist);
		registNotice = (TextView) findViewById(R.id.regist_notice);
		clearPasswordIcon = (ImageView) findViewById(R.id.iv_clear_password);
		clearUsernameIcon = (ImageView) findViewById(R.id.iv_clear_username);
		agreementText = (TextView) findViewById(R.id.tv_service_agreement);

		clearPasswordIcon.setOnClickListener(this);
		clearUsernameIcon.setOnClickListener(this);
		agreementText.setOnClickListener(this);

		updateButtonState();
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		registButton.setOnClickListener(this);
		registNotice.setOnClickListener(this);

	}

	/**
	 * Makes the button clickable and enabled-coloured only when both fields hold text. A clear
	 * icon shows only for a focused field that is not empty.
	 */
	final void updateButtonState() {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			registButton.setClickable(false);
			registButton.setTextColor(getResources().getColor(
					R.color.bt_unable));
		} else {
			registButton.setClickable(true);
			registButton.setTextColor(getResources()
					.getColor(R.color.bt_enable));
		}

		if (!TextUtils.isEmpty(username) && usernameEdit.hasFocus()) {
			clearUsernameIcon.setVisibility(View.VISIBLE);
		} else {
			clearUsernameIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(password) && passwordEdit.hasFocus()) {

			clearPasswordIcon.setVisibility(View.VISIBLE);
		} else {
			clearPasswordIcon.setVisibility(View.GONE);
		}

	}

	/** 处理titlebar的监听事件 **/
	@Override
	protected void onTitleBarItemClicked(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.left_layout:
				// Hides the keyboard for both fields, since either may hold focus.
				InputMethodUtils.hideKeyboard(context, usernameEdit);
				InputMethodUtils.hideKeyboard(context, passwordEdit);
				finish();
				break;
			}
		}
	}

	/** 控件的点击事件 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.iv_clear_username:
				usernameEdit.setText("");
				clearUsernameIcon.setVisibility(View.GONE);
				break;

			case R.id.iv_clear_password:
				passwordEdit.setText("");
				clearPasswordIcon.setVisibility(View.GONE);
				break;

			case R.id.regist:
				EventReporter.reportEvent(context, "drawer_loginregister_click");

				if (!NetworkUtils.isNetworkConnected(getApplication())) {
					Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// The username is trimmed but the password is not, so a password with leading or
				// trailing spaces fails the space check below.
				String username = usernameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// The input must be exactly 11 characters and also pass isValidPhone; a
				// 10-character entry is rejected here.
				if (username.length() != 11 || !DeviceIdUtils.isValidPhone(username)) {
					Toast.makeText(context, "请填写11位手机号",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (username.contains(" ") || StringUtils.containsChinese(username)) {
					Toast.makeText(context, "用户名不能包含空格或汉字",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// The length limits are inclusive: 5 characters are rejected, and 6 or 18 are
				// accepted.
				if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) {
					Toast.makeText(context, "请填写" + "6-18位密码", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				if (password.contains(" ") || StringUtils.containsChinese(password)) {
					Toast.makeText(context, "密码不能包含空格或汉字",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// A different username cancels any earlier code, so a new check request is needed.
				if (!usernameEdit.getText().toString().trim()
						.equals(lastUsername)) {
					codeSent = false;
				}

				// The first valid tap shows the loading dialog and asks the server to check the
				// user. Once a code has been sent, later taps go straight to verification.
				if (!codeSent) {
					showLoadingDialog();
					currentRequest = ApiRequestFactory.createCheckUserRequest(context,
							username, password, registCallback);
				} else {
					Intent intent = new Intent();
					intent.setClass(context,
							VerificationActivity.class);
					intent.putExtra(
							"username",
							usernameEdit.getText().toString()
							.trim());
					intent.putExtra(
							"password",
							passwordEdit.getText().toString()
									.trim());
					// Lets VerificationActivity carry on from the remaining wait.
					intent.putExtra("time", waitTime);
					startActivity(intent);
				}

				break;

			case R.id.tv_service_agreement:
				Intent intent = new Intent();
				intent.setClass(
						context,
						MyWebActivity.class);
				// A packaged asset page, marked local with the islocal extra.
				intent.putExtra(
						"myurl",
						"file:///android_asset/service.html");
				intent.putExtra("mytitle",
						"服务协议");
				intent.putExtra("islocal", true);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	/** 接收事件 **/
	public void onEvent(Map<String, Boolean> eventmap) {
		// Acts only when the map holds RESEND_CODE mapped to true. start() runs the full
		// two-minute countdown.
		if (eventmap != null && eventmap.get(RESEND_CODE)) {
			if (countDownTimer == null) {
				createCountDownTimer();
			}
			countDownTimer.start();
			codeSent = true;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Every focus gain or loss re-evaluates the button and the clear icons.
		updateButtonState();
	}
}
