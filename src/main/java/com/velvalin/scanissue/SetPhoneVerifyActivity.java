/*
 * Handles the second step of phone binding. It shows the target number, counts down from the
 * "time" extra, and submits a six-character code through BindPhoneHandler. Tapping the countdown
 * view sends a new code through ResendCodeHandler. onCreate uses countdownSeconds, countdownView
 * and codeInput right after super.onCreate, so it assumes initData has already run by then.
 * onDestroy cancels the countdown and hides the keyboard.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.UserManager;

/**
 * Description: 输入验证码
 */
public class SetPhoneVerifyActivity extends BaseActivity implements View.OnClickListener{
    User user;
    private TextView phoneLabel;
    private EditText codeInput;
    TextView submitView;
    CountDownTimer countDownTimer;
    TextView countdownView;
    private BaseRequestCallBack submitCallback;
    String phone;
    int countdownSeconds;
    UserManager userManager;
    ImageView clearCodeButton;
    private BaseRequestCallBack resendCallback;
    private final int verifyType = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerInGroup();
        // Created after super.onCreate so countdownSeconds already holds the extra; read before
        // that, it would be 0 and the countdown would last 0 ms.
        createCountDownTimer();
        countDownTimer.start();
        countdownView.setTextColor(getResources().getColor(R.color.send_verify_number));
        InputMethodUtils.showKeyboard(this, codeInput);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_set_verification;
    }

    final void createCountDownTimer() {
        // Seconds become milliseconds: the default 119 gives 119000 ms with 1000 ms ticks.
        countDownTimer = new VerifyCountDownTimer(this, countdownSeconds * 1000, 1000L);
    }

    @Override
    protected void initTitleBar() {
    	setAttachText("验证");
        setLeftIcon(R.mipmap.image_back_icon);
    }

    @Override
    protected void initData() {
        initViews();
        userManager = UserManager.getInstance(getApplicationContext());
        phone = getIntent().getStringExtra("phone");
        String info = "验证号码已经为你发送至：";
        phoneLabel.setText(info + phone);
        // 119 applies only when the extra is absent; SetPhoneActivity always puts "time".
        countdownSeconds = getIntent().getIntExtra("time", 119);
        user = userManager.getUser();
        submitCallback = new BindPhoneHandler(this, this);
        // Separate handlers so replies to a code submit and to a resend are handled differently.
        resendCallback = new ResendCodeHandler(this, this);
    }

    @Override
    protected void initListeners() {
        submitView.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        PhoneTextWatcher watcher = new PhoneTextWatcher(this);
        codeInput.addTextChangedListener(watcher);
        clearCodeButton.setOnClickListener(this);
    }

    private void registerInGroup() {
        ActivityRegistry.getInstance().addActivity("SetSecurity", this);
    }

    private void initViews() {
        phoneLabel = (TextView) findViewById(R.id.tv_show_phone);
        codeInput = (EditText) findViewById(R.id.et_verify);
        submitView = (TextView) findViewById(R.id.tv_submit);
        countdownView = (TextView) findViewById(R.id.tv_read_second);
        clearCodeButton = (ImageView) findViewById(R.id.iv_clear_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Hides the soft keyboard that onCreate opened for codeInput.
        InputMethodUtils.hideKeyboard(this, codeInput);

    }

    @Override
    protected void onTitleBarItemClicked(View view) {
        if (view != null) {
            switch(view.getId()) {
                case R.id.left_layout:
                    finish();
                    break;
 
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitCode();
                EventReporter.reportEvent(getApplicationContext(), "safety_submit_click");
                break;

            case R.id.iv_clear_code:
                codeInput.setText("");
                break;

            case R.id.tv_read_second:
                resendCode();
                break;

            default:
                break;
        }
    }

    private void submitCode() {
        String code = codeInput.getText().toString().trim();

        // Network is checked first, so offline the network error shows even for an empty code.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (code.length() != 6) {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else {
                showLoadingDialog();
                currentRequest = ApiRequestFactory.createBindContentRequest(submitCallback, getApplicationContext(),
                        phone, code);
            }
        }
    }

    private void resendCode() {
        showLoadingDialog();

        // The number comes from the intent and is validated again before resending.
        if (!DeviceIdUtils.isValidPhone(phone)) {
            Toast.makeText(getApplicationContext(), "手机号错误", Toast.LENGTH_SHORT).show();
        } else {
            // Same "12" argument that SetPhoneActivity passes for the first code request.
            currentRequest = ApiRequestFactory.createRegistCodeRequest(getApplicationContext(), phone, resendCallback, "12");
        }
    }
}
