/*
 * Runs the reset-password screen, which sets a new password for the phone number passed in the
 * "phone" extra. The two entries must match and be 6 to 18 characters after trimming before
 * createUpdatePasswordRequest is sent, and ResetPasswordCallback handles the reply. initData binds
 * the views and reads the phone, and initListeners then attaches one shared watcher to both
 * fields. The screen registers itself in the ActivityRegistry group "setscholl".
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;

/**
 * 重置密码。
 */
public class ResetPassWordActivity extends BaseActivity implements
			View.OnClickListener, View.OnFocusChangeListener {
	private EditText confirmEdit, passwordEdit;
	private ImageView clearPasswordIcon;
    private ImageView clearConfirmIcon;
    Button nextButton;

	/**
	 * Read from the "phone" extra and passed to the request as it is, null when the extra is
	 * absent.
	 */
	private String phone;


	/** 请求回调 **/
	private BaseRequestCallBack requestCallback;
	ActivityRegistry eventManager;
	/**
	 * Set in onCreate. It is the context for the network check, toasts, event reporting and the
	 * request.
	 */
	Activity activity;

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_reset_pass_word;
	}

	@Override
	protected void initTitleBar() {
		setMiddleText("重置密码");
		setLeftIcon(R.mipmap.image_back_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		registerInGroup();
	}

	/** 登记当前页面 **/
	private void registerInGroup() {
		eventManager = ActivityRegistry.getInstance();
		eventManager.addActivity("setscholl", this);
	}

	@Override
	protected void initData() {
		initViews();
		// Read after the views are bound. The callback is created last.
		phone = getIntent().getStringExtra("phone");
		requestCallback = new ResetPasswordCallback(this, this);
	}

	@Override
	protected void initListeners() {
		ResetPasswordTextWatcher watcher = new ResetPasswordTextWatcher(this);
		passwordEdit.addTextChangedListener(watcher);
		confirmEdit.addTextChangedListener(watcher);
	}

	private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.password2);
		nextButton = (Button) findViewById(R.id.bt_next);
        // Note the id mapping: clearPasswordIcon uses iv_clear_username, and clearConfirmIcon uses
        // iv_clear_password.
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_clear_username);
        clearConfirmIcon = (ImageView) findViewById(R.id.iv_clear_password);

		nextButton.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		clearConfirmIcon.setOnClickListener(this);

		passwordEdit.setOnFocusChangeListener(this);
		confirmEdit.setOnFocusChangeListener(this);
		updateButtonState();
	}

	@Override
	public void onClick(View vv) {
		if (vv != null) {
			switch (vv.getId()) {
			case R.id.iv_clear_username:
				// Because of that mapping, the iv_clear_username icon clears the new-password
				// field.
				passwordEdit.setText("");
				clearPasswordIcon.setVisibility(View.GONE);
				break;
			case R.id.bt_next:
				submitReset();
				break;
			case R.id.iv_clear_password:
				clearPasswordIcon.setVisibility(View.GONE);
				confirmEdit.setText("");
				break;
			}
		}
	}

	@Override
	public void onTitleBarItemClicked(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.left_layout:
				finish();
				break;
			}
		}
	}

	/**
	 * 校验是否相同
	 */
	private boolean passwordsMatch(EditText first, EditText second) {
		// Compares trimmed text, so "abc123 " matches "abc123".
		return first.getText().toString().trim().equals(
                second.getText().toString().trim());
	}

	/** 重置密码提交 **/
	private void submitReset() {
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(this, R.string.error_net, Toast.LENGTH_LONG).show();
		} else {
			// The mismatch check runs before the length check. Two equal 5-character entries get
			// the length toast; any mismatch gets the mismatch toast.
			if (!passwordsMatch(passwordEdit, confirmEdit)) {
				Toast.makeText(this, "输入的密码不一致", Toast.LENGTH_LONG)
						.show();
			} else if (confirmEdit.getText().toString().trim().length() < 6
					|| confirmEdit.getText().toString().trim().length() > 18) {
				Toast.makeText(activity, "密码的长度为6-18位", Toast.LENGTH_SHORT).show();
			} else {
				// The event is reported only when the request is actually about to be sent.
				EventReporter
						.reportEvent(activity, "safety_changepwd_click");

				showLoadingDialog();
				// Sends the trimmed new password, together with the phone from the intent.
				currentRequest = ApiRequestFactory.createUpdatePasswordRequest(
						activity, phone, passwordEdit.getText()
								.toString().trim(), requestCallback);
			}
		}
	}

	/** 更新按钮状态 **/
	final void updateButtonState() {
		// Makes the button clickable only when both fields hold text. Each clear icon shows only
		// for its focused field when that field is not empty.
		String password = passwordEdit.getText().toString();
		String confirmation = confirmEdit.getText().toString();
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmation)) {
			nextButton.setClickable(false);
			nextButton.setTextColor(getResources().getColor(
					R.color.bt_unable));
		} else {
			nextButton.setClickable(true);
			nextButton.setTextColor(getResources()
					.getColor(R.color.bt_enable));
		}

		if (!TextUtils.isEmpty(password) && passwordEdit.hasFocus()) {
			clearPasswordIcon.setVisibility(View.VISIBLE);
		} else {
			clearPasswordIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(confirmation) && confirmEdit.hasFocus()) {
			clearConfirmIcon.setVisibility(View.VISIBLE);
		} else {
			clearConfirmIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFocusChange(View vv, boolean hasFocus) {
		// Only focus loss refreshes the state here; gaining focus does not.
		if (vv == passwordEdit || vv == confirmEdit) {
			if (!hasFocus) {
				updateButtonState();
			}
		}
	}
}
