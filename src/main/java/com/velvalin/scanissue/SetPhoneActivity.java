/*
 * Starts binding a phone number: it validates the entered number and asks the server for a code
 * through SetPhoneCallback. onEvent reacts to a map posted on the default EventBus whose
 * resendCode entry is true. It starts a 120-second countdown and sets resendEnabled. Tapping next
 * again with the same number while resendEnabled is set skips the request and opens
 * SetPhoneVerifyActivity with the number and countdownSeconds. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.EventReporter;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Description: 绑定手机号码
 */
public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key that onEvent looks up in posted maps; it is public so posters can use the same constant.
     */
    public static final String RESEND_CODE_KEY = "resendCode";
    ImageView clearPhoneButton;
    TextView phoneLabel;
    String phoneNumber;
    /**
     * Number used for the last code request; comparing against it makes a changed number force a
     * new request.
     */
    private String lastPhone;
    private EditText phoneInput;
    CountDownTimer countDownTimer;
    /**
     * Forwarded as the "time" extra; this class never assigns it, but it is package-visible.
     */
    int countdownSeconds;
    /**
     * True once a countdown has started after a code request; cleared whenever the number differs
     * from lastPhone.
     */
    boolean resendEnabled;
    private BaseRequestCallBack sendCodeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive; must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        registerInGroup();
    }

    private void registerInGroup(){
        ActivityRegistry.getInstance().addActivity("SetSecurity", this);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initTitleBar() {
    	setAttachText("绑定手机");
    	setLeftIcon(R.mipmap.image_back_icon);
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
    protected void initData() {
    	initViews();
        sendCodeCallback = new SetPhoneCallback(this, this);
    }

    @Override
    protected void initListeners() {
        PhoneNumberWatcher watcher = new PhoneNumberWatcher(this);
        phoneInput.addTextChangedListener(watcher);
        phoneLabel.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
    }
	
	/*初始化控件，基本数据变量*/
    private void initViews() {
    	phoneLabel = (TextView) findViewById(R.id.tv_phone);
    	phoneInput = (EditText) findViewById(R.id.et_phone);
    	clearPhoneButton = (ImageView) findViewById(R.id.iv_clear_username);
    }
    /*点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			EventReporter.reportEvent(context, "safety_nextstep_click");
			submitPhone();
			break;
		case R.id.iv_clear_username:
			phoneInput.setText("");
			break;
		default:
			break;
		}
	}
	private void submitPhone() {
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "手机号不能为空",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!DeviceIdUtils.isValidPhone(phoneNumber)) {
                Toast.makeText(getApplicationContext(), "手机号错误",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Example: a code was sent to number A and the user edits the field to B.
                // resendEnabled drops to false, so a fresh request is sent for B even while A's
                // countdown runs.
                if (!phoneNumber.equals(lastPhone)) {
                    resendEnabled = false;
                }
                if (resendEnabled) {
                    Intent intent = new Intent();
                    intent.setClass(SetPhoneActivity.this,
                            SetPhoneVerifyActivity.class);
                    intent.putExtra("phone",
                            phoneNumber);
                    intent.putExtra("time",
                            countdownSeconds);
                    startActivity(intent);
                } else {
                    showLoadingDialog();
                    // Recorded before the reply arrives, so the number is remembered even if the
                    // request fails.
                    lastPhone = phoneNumber;
                    currentRequest = ApiRequestFactory.createRegistCodeRequest(
                            getApplicationContext(), phoneNumber, sendCodeCallback, "12");
                }
            }
        }
    }
	final void createTimer() {
        // 120000 ms total with 1000 ms ticks, that is 120 ticks.
        countDownTimer = new SetPhoneCountDownTimer(this,
                120000L, 1000L);
    }
    public void onEvent(Map<String, Boolean> map) {
        if (map != null && map.get(RESEND_CODE_KEY)) {
            // The timer is created once and reused; each event calls start() again, which restarts
            // the full 120-second countdown.
            if (countDownTimer == null) {
                createTimer();
            }
            countDownTimer.start();
            resendEnabled = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before the reference is dropped so ticks stop reaching the destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        EventBus.getDefault().unregister(this);
    }
}
