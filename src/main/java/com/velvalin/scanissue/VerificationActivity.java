/*
 * Screen where the user types the verification code that completes registration, and can ask for
 * the code to be resent. initData takes the username and password from the intent, creates the
 * verify and resend callbacks, and starts a countdown of the intent's "time" seconds when that
 * value is nonzero. The next button sends a register request with the typed code. The countdown
 * text, when clickable, restarts the countdown and requests a new code. The activity joins the
 * "loginAndRegist" group on creation and cancels its timer on destroy.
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
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;

public class VerificationActivity extends BaseActivity implements
        View.OnClickListener {

    ActivityRegistry activityManager;
    private String userName;
    private String password;
    private EditText loginNameInput;
    Button nextButton;
    private ImageView clearButton;
    TextView countTimeText;
    CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds, read from the intent's "time" extra. When it is 0, initData
     * starts no countdown.
     */
    int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerInGroup();
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initTitleBar() {
        setLeftIcon(R.drawable.backimage_pressandup_bg);
        setAttachText("验证手机号");
    }

    @Override
    protected void initData() {
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            verifyCallback = new VerifyRegisterCallback(this, this);
            resendCallback = new ResendRegisterCodeCallback(this, this);
        }
        time = getIntent().getIntExtra("time", 0);
        // The timer gets time * 1000 ms with 1000 ms ticks, so a time of 60 gives 60000 ms with a
        // tick each second.
        countDownTimer = new ResendCountdownTimer(this, time * 1000, 1000);
        if (time != 0) {
            countDownTimer.start();
            countTimeText.setTextColor(getResources().getColor(
                    R.color.send_verify_number));
        }
    }

    @Override
    protected void initListeners() {
        LoginNameWatcher watcher = new LoginNameWatcher(this);
        loginNameInput.addTextChangedListener(watcher);
    }

    private BaseRequestCallBack verifyCallback;
    private BaseRequestCallBack resendCallback;

    /**
     * Called from onCreate right after super.onCreate, so the activity is in the "loginAndRegist"
     * group from creation on.
     */
    private void registerInGroup() {
        activityManager = ActivityRegistry.getInstance();
        activityManager.addActivity("loginAndRegist", this);
    }

    private void initViews() {
        loginNameInput = (EditText) findViewById(R.id.et_loginname_number);
        countTimeText = (TextView) findViewById(R.id.tv_count_time);
        nextButton = (Button) findViewById(R.id.bt_next);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        countTimeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The resend text starts non-clickable, so no resend can be requested until it is made
        // clickable again.
        countTimeText.setClickable(false);
        updateNextButtonState();
    }

    /**
     * Enables the next button and shows the clear icon only when the trimmed input is non-empty,
     * so input of spaces alone counts as empty. Called at the end of initViews so the first state
     * matches the empty field.
     */
    final void updateNextButtonState() {
        if (TextUtils.isEmpty(loginNameInput.getText().toString().trim())) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.bt_unable));
            clearButton.setVisibility(View.GONE);
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.bt_enable));
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {
                case R.id.bt_next:
                    if (!NetworkUtils
                            .isNetworkAvailable(context.getApplicationContext())) {
                        Toast.makeText(this, R.string.error_net,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String verifyCode = loginNameInput.getText().toString()
                            .trim();
                    // The trimmed code must be exactly 6 characters: "12345" or "1234567" get the
                    // toast instead of a request.
                    if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
                        InputMethodUtils.hideKeyboard(context, loginNameInput);
                        showLoadingDialog();
                        // The loading dialog is shown first. The request is kept in
                        // currentRequest, and its reply goes to verifyCallback.
                        currentRequest = ApiRequestFactory
                                .createRegistRequest(context, userName,
                                        password, verifyCode, verifyCallback);
                    } else {
                        Toast.makeText(context, "验证码不符合要求", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case R.id.iv_clear:
                    loginNameInput.setText("");
                    clearButton.setVisibility(View.GONE);
                    break;
                // A resend restarts the countdown and blocks the text again before sending the
                // code request with "10" and resendCallback.
                case R.id.tv_count_time:
                    EventReporter.reportEvent(context,
                            "retrievepwd_resend_click");
                    countDownTimer.start();
                    countTimeText.setClickable(false);
                    countTimeText.setTextColor(getResources().getColor(
                            R.color.send_verify_number));
                    hideLoadingDialog();
                    currentRequest = ApiRequestFactory
                            .createRegistCodeRequest(context, userName,
                                    resendCallback, "10");
                    break;
            }
        }

    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.left_layout:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timer callbacks after the activity is gone. The null check
        // skips the cancel when no timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
