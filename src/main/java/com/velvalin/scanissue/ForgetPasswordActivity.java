/*
 * Starts password recovery from a username that must be a phone number or an email address.
 * Tapping btNext checks the network and the format. It then either requests a verification code
 * through ApiRequestFactory with a SendCodeCallback, or, if a code was already sent for the same
 * username, opens SetVerifyNumActivty with the username and the time left. codeSent becomes true
 * in onEvent when an EventBus Map with resendCode set to true arrives, and that also starts a
 * two-minute CodeCountDownTimer. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, and it joins the "loginAndRegist" ActivityRegistry group.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 忘记密码页面
 * </p>
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key looked up in the Map posted to onEvent; a true value marks that a code has been sent.
     */
    public static final String RESEND_CODE_KEY = "resendCode";
    /**
     * onClick compares phoneNumber with lastPhoneNumber; when they differ, codeSent is cleared so
     * a fresh code is requested.
     */
    String lastPhoneNumber, phoneNumber;
    boolean codeSent;
    private EditText etUsername;
    private ImageView ivClearUsername;
    Button btNext;
    /**
     * Sent to SetVerifyNumActivty as the "time" extra, the verification code's remaining time.
     */
    int timeLeft;
    CountDownTimer countDownTimer;
    Activity activity;
    private BaseRequestCallBack requestCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = this;
        // Reads etUsername and btNext, which initViews binds during initData; if they
        // are not yet bound this throws NullPointerException.
        updateButtonState();
        // Joins the same "loginAndRegist" group that LoginActivity adds itself to.
        registerInGroup();
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initTitleBar() {
        setAttachText("忘记密码");
        setLeftIcon(R.mipmap.image_back_icon);
        titleBarViews.titleText.setTextSize(22);
    }

    @Override
    protected void initData() {
        initViews();
        initCountDownTimer();
        requestCallback = new SendCodeCallback(this, this);

    }

    @Override
    protected void initListeners() {
        TextWatcher textWatcher = new ForgetTextWatcher(this);
        etUsername.addTextChangedListener(textWatcher);
    }

    private void registerInGroup() {
        ActivityRegistry.getInstance().addActivity("loginAndRegist", this);
    }

    /**
     * Binds the views and click listeners; it must run before initListeners
     * and updateButtonState use them.
     */
    private void initViews() {
        btNext = (Button) findViewById(R.id.bt_next);
        etUsername = (EditText) findViewById(R.id.et_loginname_number);
        ivClearUsername = (ImageView) findViewById(R.id.iv_clear_username);
        btNext.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
    }

    @Override
    public void onTitleBarItemClicked(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.left_layout:/* 返回 */
                    InputMethodUtils.hideKeyboard(activity, etUsername);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_clear_username:/* 清除输入框 */
                    etUsername.setText("");
                    ivClearUsername.setVisibility(View.GONE);
                    break;
                case R.id.bt_next:
                    phoneNumber = etUsername.getText().toString().trim();
                    // The network is checked before the format, so with no connection even a
                    // malformed username only gets the network toast.
                    if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!(DeviceIdUtils.isValidPhone(phoneNumber) || DeviceIdUtils.isValidEmail(phoneNumber))
                            && !(DeviceIdUtils.isValidPhone(phoneNumber) || DeviceIdUtils.isValidEmail(phoneNumber))) {
                        Toast.makeText(this, "用户名必须是邮箱或手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // phoneNumber comes from toString and is never null, so a null lastPhoneNumber
                    // simply counts as different and clears codeSent.
                    if (!phoneNumber.equals(lastPhoneNumber)) {
                        codeSent = false;
                    }
                    // Example: after a code is sent for A, tapping again with A opens the
                    // code-entry screen with the remaining time, while typing B and tapping sends
                    // a new request.
                    if (codeSent) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SetVerifyNumActivty.class);
                        intent.putExtra("phone", phoneNumber); // 用户名
                        intent.putExtra("time", timeLeft); // 验证码剩余时间
                        startActivity(intent);
                        LogUtils.i("go ---->  phone ==" + phoneNumber);
                    } else {
                        EventReporter.reportEvent(activity, "retrievepwd_click");
                        showLoadingDialog();
                        // Blocks repeated taps while the request is pending; updateButtonState
                        // makes the button clickable again for any non-empty username.
                        btNext.setClickable(false);
                        currentRequest = ApiRequestFactory.createVerifyCodeRequest(getApplication(), phoneNumber, requestCallback);
                    }
                    break;
            }

        }
    }

    final void updateButtonState() {
        String username = etUsername.getText().toString();
        // Clickability uses the trimmed text but the clear icon uses the raw text, so a username
        // of "   " leaves the button disabled while still showing the X.
        if (TextUtils.isEmpty(username.trim())) {
            btNext.setClickable(false);
            btNext.setTextColor(getResources().getColor(R.color.bt_unable));
        } else {
            btNext.setClickable(true);
            btNext.setTextColor(getResources().getColor(R.color.bt_enable));
        }
        // username 不为空时显示X按钮
        if (TextUtils.isEmpty(username)) {
            ivClearUsername.setVisibility(View.GONE);
        } else {
            ivClearUsername.setVisibility(View.VISIBLE);
        }
    }

    final void initCountDownTimer() {
        // Counts down 120000 ms with a tick every 1000 ms, which is two minutes in one-second
        // steps.
        countDownTimer = new CodeCountDownTimer(this, 120000, 1 * 1000);
    }

    public void onEvent(Map<String, Boolean> cache) {

        // The key must be present: get returns null for a missing key, and unboxing that null in
        // the condition throws NullPointerException.
        if (cache != null && cache.get(RESEND_CODE_KEY)) {
            if (countDownTimer == null) {
                initCountDownTimer();
            }
            countDownTimer.start();
            codeSent = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            // Cancelling stops further ticks from reaching this activity after it is destroyed.
            countDownTimer.cancel();
        }
    }
}
