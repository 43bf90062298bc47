/*
 * Collects free-text feedback and an optional phone number and sends both in one API request. A
 * FeedbackTextWatcher holding this activity watches the feedback field. updateSubmitColor switches
 * the "提交" title item between full white and the dimmed color that initTitleBar starts it with.
 * Tapping that item runs submitFeedback, which requires non-empty trimmed feedback and an
 * available network before handing both strings and requestCallback to ApiRequestFactory.
 */
package com.velvalin.scanissue;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 意见反馈页
 * </p>
 */
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.et_feedback)
    private EditText etFeedback;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;

    /**
     * Built once when the field is initialized, with this activity passed as both arguments, and
     * reused for every submission.
     */
    private BaseRequestCallBack requestCallback = new FeedbackCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitleBar() {
        setLeftIcon(R.drawable.backimage_pressandup_bg);
        setAttachText("意见反馈");
        setRightText("提交");
        // #90FFFFFF is ARGB white with alpha 0x90 (144 of 255, about 56% opacity), the dimmed look
        // used until the color is raised to opaque #FFFFFF.
        titleBarViews.rightText.setTextColor(Color.parseColor("#90FFFFFF"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        TextWatcher textWatcher = new FeedbackTextWatcher(this);
        // Only the feedback field is watched; the phone field plays no part in the submit color.
        etFeedback.addTextChangedListener(textWatcher);

    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        switch (v.getId()) {
            case R.id.left_layout: /* 返回 */
                hideKeyboards();
                finish();
                break;
            case R.id.rl_rightbar: /* 确定 */
                // Tapping is not blocked while the label is dimmed, because submitFeedback does
                // its own empty check.
                submitFeedback();
                break;
        }
    }

    /**
     * 更新“提交”颜色
     */
    void updateSubmitColor(boolean flag) {
        if (flag) {
            titleBarViews.rightText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            titleBarViews.rightText.setTextColor(Color.parseColor("#90FFFFFF"));
        }
    }

    /**
     * 发送反馈内容
     */
    private void submitFeedback() {
        String feedback = etFeedback.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Only the feedback text is checked; an empty phone number goes into the request as an
        // empty string.
        if (checkInput(feedback, phone)) {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboards();
                currentRequest = ApiRequestFactory.createFeedbackRequest(context, feedback, phone, requestCallback);
            }
        }
    }

    /**
     * 反馈内容不能为空
     */
    private boolean checkInput(String feedback, String phone) {
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void hideKeyboards() {
        InputMethodUtils.hideKeyboard(getApplicationContext(), etFeedback);
        InputMethodUtils.hideKeyboard(getApplicationContext(), etPhone);
    }

}
