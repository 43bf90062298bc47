/*
 * Logs a user in with an email address or phone number and a password. initViews binds the views,
 * sets the click listeners and the KeybordLayout's size-change and touch listeners, and calls
 * updateButtonState. initListeners adds one shared LoginTextWatcher and this activity as the focus
 * listener to both fields. Tapping the login layout runs attemptLogin, which checks the inputs in
 * a fixed order and, if the network is up, shows a loading dialog and sends the request with a
 * LoginCallback. The title bar closes the screen or opens RegistActivity, and the forget link
 * opens ForgetPasswordActivity with the activity_up and activity_down animations. Like
 * ForgetPasswordActivity, this activity joins the "loginAndRegist" ActivityRegistry group.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.KeybordLayout;

/**
 * <p>
 * 登陆
 * </p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static final int MODE_REGISTER = 2;
    private static final int MODE_LOGIN = 1;
    EditText etUsername, etPassword;// 用户名、密码输入框
    RelativeLayout rlLogin;// 登录按钮
    Handler handler = new LoginHandler(this);
    private ImageView ivClearUsername, ivClearPassword;
    private BaseRequestCallBack requestCallback;
    ImageView ivLogin;
    TextView tvShow;
    private KeybordLayout keyboardLayout;
    private TextView tvForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        registerInGroup();
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_login;
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initTitleBar() {

        setAttachText("登录");
        setLeftIcon(R.drawable.backimage_pressandup_bg_close);
        setRightText("立即注册");
    }

    private void registerInGroup() {

        ActivityRegistry.getInstance().addActivity("loginAndRegist", this);
    }

    @Override
    protected void initData() {
        initViews();
        requestCallback = new LoginCallback(this, this);

    }

    @Override
    protected void initListeners() {
        TextWatcher textWatcher = new LoginTextWatcher(this);
        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etUsername.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
    }

    final void showLoginError() {

        // A new LoginStateListener is built on each call, with this activity given both to its
        // constructor and to showLoginError.
        new LoginStateListener(this).showLoginError(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvShow = (TextView) findViewById(R.id.tv_show);
        etUsername = (EditText) findViewById(R.id.username);
        etPassword = (EditText) findViewById(R.id.password);
        rlLogin = (RelativeLayout) findViewById(R.id.login);
        tvForget = (TextView) findViewById(R.id.forget);
        ivClearPassword = (ImageView) findViewById(R.id.iv_clear_password);
        ivClearUsername = (ImageView) findViewById(R.id.iv_clear_username);
        ivLogin = (ImageView) findViewById(R.id.iv_login);
        keyboardLayout = (KeybordLayout) findViewById(R.id.parent_layout);

        ivClearUsername.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        // Runs once right after binding, so the login button starts disabled whenever either field
        // is empty.
        updateButtonState();
        keyboardLayout.setOnSizeChangedListener(new KeyboardVisibilityListener(this));

        keyboardLayout.setOnTouchListener(new LoginTouchListener(this));
    }

    final void updateButtonState() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // The raw, untrimmed text is checked here. A password of spaces therefore enables the
        // button, but attemptLogin trims it to empty and shows "密码不能为空".
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            rlLogin.setClickable(false);
            tvShow.setTextColor(getResources().getColor(R.color.bt_unable));
        } else {
            rlLogin.setClickable(true);
            tvShow.setTextColor(getResources().getColor(R.color.bt_enable));
        }
        // username 不为空且含有焦点时显示X按钮
        if (!TextUtils.isEmpty(username) && etUsername.hasFocus()) {
            ivClearUsername.setVisibility(View.VISIBLE);
        } else {
            ivClearUsername.setVisibility(View.GONE);
        }
        // password 不为空且含有焦点时显示X按钮
        if (!TextUtils.isEmpty(password) && etPassword.hasFocus()) {
            ivClearPassword.setVisibility(View.VISIBLE);
        } else {
            ivClearPassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.left_layout:/* 关闭 */
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
                    finish();
                    break;
                case R.id.rl_rightbar:/* 注册 */
                    Intent intent = new Intent();
                    intent.setClass(context, RegistActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /* 点击事件监听 */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                case R.id.iv_clear_username:
                    etUsername.setText("");
                    break;
                case R.id.iv_clear_password:
                    etPassword.setText("");
                    break;
                case R.id.login:
                    // Both values are trimmed before validation, so leading and trailing spaces
                    // never reach the request.
                    attemptLogin(etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
                    // The event is reported on every tap, whether or not attemptLogin passed
                    // validation.
                    EventReporter.reportEvent(context, "drawer_loginregister_click");
                    break;
                case R.id.forget:/* 忘记密码 */
                    intent.setClass(this, ForgetPasswordActivity.class);
                    UiUtils.startActivityWithAnim(this, intent, R.anim.activity_up, R.anim.activity_down);
                    break;
            }
        }

    }

    /**
     * etUsername 与 etPassword 监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss refreshes the button and icons here; gaining focus does not.
        if (v == etPassword || v == etUsername) { /* etPassword 与 etUsername 失去焦点时 */
            if (!hasFocus) {
                updateButtonState();
            }
        }

    }

    /**
     * 检测登陆数据输入是否有效
     */
    private void attemptLogin(String username, String password) {
        // The checks run in order: empty username, then the email-or-phone check in DeviceIdUtils,
        // then empty password, then password length. Only the first failure produces a toast.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!DeviceIdUtils.isValidEmail(username) && !DeviceIdUtils.isValidPhone(username)) {
            Toast.makeText(context, "用户名必须是邮箱或手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(password) && password.length() >= 6) {
            if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            } else {
                showLoadingDialog();
                currentRequest = ApiRequestFactory.createLoginRequest(context.getApplicationContext(), username, password, requestCallback);
            }
        } else {
            // Reached only for a non-empty password shorter than 6 characters.
            Toast.makeText(context, "密码不符合要求", Toast.LENGTH_SHORT).show();
        }
    }
}
