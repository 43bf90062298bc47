/*
 * Lets a user change the login password by entering the old password and the new one twice.
 * initData looks up the views, schedules a one-shot timer task that shows the keyboard, and builds
 * the callback that receives the server reply. initListeners uses the views found there, so it
 * relies on initData having run first. updateSubmitState enables submit and shows or hides the
 * clear icons from the current field text and focus. Submitting hides the keyboard, checks lengths
 * and equality locally, and only then sends the old and new passwords. onDestroy cancels the timer
 * so a pending task is dropped.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SetEditPassWordActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
    private TextView submitView;
    EditText oldPasswordInput;
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private ImageView clearOldButton;
    private ImageView clearNewButton;
    private ImageView clearConfirmButton;
    private String defaultCode = "11";
    /**
     * Built once in initData and handed to every reset request, so each reply is routed back to
     * this activity.
     */
    private BaseRequestCallBack requestCallback;
    /**
     * Kept as a field only so onDestroy can cancel a task that has not fired yet.
     */
    private Timer keyboardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "SetSecurity" group key as SetPhoneActivity and SetPhoneVerifyActivity.
        registerInGroup();
    }

    private void registerInGroup(){
        ActivityRegistry.getInstance().addActivity("SetSecurity", this);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initTitleBar() {
    	setAttachText("修改登录密码");
    	setLeftIcon(R.mipmap.image_back_icon);
    }

    @Override
    protected void initData() {
    	initViews();
    	scheduleInit();
        // Ready before any request can be made, because submit stays disabled until all three
        // fields hold text.
        requestCallback = new SetPasswordCallback(this, this);
    }

    @Override
    protected void initListeners() {
    	submitView.setOnClickListener(this);
        // One watcher instance is shared by all three fields, so an edit to any of them gets the
        // same handling.
        PasswordTextWatcher watcher = new PasswordTextWatcher(SetEditPassWordActivity.this);
        newPasswordInput.addTextChangedListener(watcher);
        oldPasswordInput.addTextChangedListener(watcher);
        confirmPasswordInput.addTextChangedListener(watcher);
        clearOldButton.setOnClickListener(this);
        clearNewButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
    }

	/*重新开始界面生命周期*/
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
	
    @Override
    protected void onDestroy() {
        // The timer only exists once initData has run, so it may still be null here.
        if (keyboardTimer != null) {
            // Cancelling drops the keyboard task if it is still pending, so it cannot run after
            // the activity is gone.
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
    
	/*初始化控件，基本数据变量*/
    private void initViews() {
    	submitView = (TextView) findViewById(R.id.tv_submit);
        oldPasswordInput = (EditText)findViewById(R.id.et_old_password);
    	confirmPasswordInput = (EditText) findViewById(R.id.et_new_password1);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);  
        // Submit starts disabled and greyed; updateSubmitState at the end of this method then
        // recomputes it from the field contents.
        submitView.setEnabled(false);
        submitView.setTextColor(getResources().getColor(R.color.bt_unable));
        // Focus changes refresh the state because each clear icon depends on which field is
        // focused, not only on its text.
        oldPasswordInput.setOnFocusChangeListener(this);
        newPasswordInput.setOnFocusChangeListener(this);
        confirmPasswordInput.setOnFocusChangeListener(this);  //当控件获取或者失去焦点的时候改变状态
        clearOldButton = (ImageView) findViewById(R.id.iv_clear_older_pw);
        clearNewButton = (ImageView) findViewById(R.id.iv_clear_new_pw);
        clearConfirmButton = (ImageView) findViewById(R.id.iv_clear_new_pw1);
        updateSubmitState();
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
    
	/*点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_older_pw:
			oldPasswordInput.setText("");
			break;
		case R.id.iv_clear_new_pw:
			newPasswordInput.setText("");
			break;
		case R.id.iv_clear_new_pw1:
			confirmPasswordInput.setText("");
			break;
		case R.id.tv_submit:
			// Any view in the window supplies the same window token, so the old-password field
			// serves to hide the keyboard whichever field is focused.
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(oldPasswordInput
					.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
			submitChange();
			// Reported after submitChange whether validation passed or a toast was shown instead.
			EventReporter.reportEvent(getApplicationContext(), "safety_submitbutton_click");
			break;
		default:
			break;
		}
	}
    /*验证密码的正确性*/
    private boolean validateInputs(String newPassword, String newPassword1, String oldPassword) {
        // Checks run in order and the first failure shows its toast and returns false. Lengths
        // must be 6 to 18 inclusive: a 5-character old password fails the first branch, and a
        // 19-character new password fails the second. Equality is tested last, so "abcdef" and
        // "abcdeg" pass every length check and then fail as a mismatch.
        boolean result = false;

        if (oldPassword.length() > 18 || oldPassword.length() < 6) {
            Toast.makeText(this, "登录密码长度为6-18位字符", Toast.LENGTH_SHORT).show();
        } else if (newPassword.length() > 18 || newPassword.length() < 6) {
            Toast.makeText(this, "新密码长度为6-18位字符", Toast.LENGTH_SHORT).show();
        } else if (newPassword1.length() > 18  || newPassword1.length() < 6) {
            Toast.makeText(this, "确认密码长度为6-18位字符", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(newPassword1)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }
    /*点击对号*/
	private void submitChange() {
		String oldPassword  = oldPasswordInput.getText().toString();
		String newPassword  = newPasswordInput.getText().toString();
        String newPassword1 = confirmPasswordInput.getText().toString();
        // validateInputs takes (new, confirm, old), a different order from the locals read above.
        if (validateInputs(newPassword, newPassword1, oldPassword)) {
            showLoadingDialog();
            // Only the old and new passwords are sent; the confirmation is checked only on the
            // device. The request is kept in currentRequest, inherited from the base class.
            currentRequest = ApiRequestFactory.createResetPasswordRequest(requestCallback, getApplicationContext(),
            		oldPassword, newPassword);
            
        }
    }
	private void scheduleInit() {
        keyboardTimer = new Timer();
        TimerTask task = new ShowKeyboardTask(this);
        // A single run 998 ms after scheduling. java.util.Timer runs the task on its own
        // background thread, not the UI thread.
        keyboardTimer.schedule(task, 998);
    }
	@Override
	public void onFocusChange(View view, boolean focused) {
		updateSubmitState();
	}
    final void updateSubmitState() {
        // Submit is enabled only when all three fields are non-empty. Only emptiness is tested, so
        // "abc" in each field enables the button, and the length error appears on tap.
        if (!TextUtils.isEmpty(newPasswordInput.getText().toString())
                && !TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
            if (!TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
            	submitView.setEnabled(true);
            	submitView.setTextColor(getResources().getColor(R.color.bt_enable));
            } else {
            	submitView.setEnabled(false);
            	submitView.setTextColor(getResources().getColor(R.color.bt_unable));
            }
        } else {
        	submitView.setEnabled(false);
        	submitView.setTextColor(getResources().getColor(R.color.bt_unable));
        }
        String oldPassword = this.oldPasswordInput.getText().toString();
        String newPassword = this.newPasswordInput.getText().toString();
        String newPassword2 = this.confirmPasswordInput.getText().toString();
        // Each clear icon shows only when its own field has text and focus. Only one view can hold
        // focus, so at most one icon is visible at a time.
        if (!TextUtils.isEmpty(oldPassword) && oldPasswordInput.hasFocus()) {
        	this.clearOldButton.setVisibility(View.VISIBLE);
        } else {
        	this.clearOldButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newPassword) && newPasswordInput.hasFocus()) {
        	this.clearNewButton.setVisibility(View.VISIBLE);
        } else {
        	this.clearNewButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newPassword2) && confirmPasswordInput.hasFocus()) {
        	this.clearConfirmButton.setVisibility(View.VISIBLE);
        } else {
        	this.clearConfirmButton.setVisibility(View.GONE);
        }
    }
}
