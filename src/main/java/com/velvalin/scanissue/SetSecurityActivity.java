/*
 * Shows the account security screen with two rows, change password and bind phone. Each row
 * reports a click event and then opens its own screen. initData looks up every view by id and then
 * fills in the phone row from the stored user. initListeners makes this activity the click handler
 * for both rows. The title bar widgets are plain fields found by id, so initTitleBar can only use
 * them once findSecurityViews has filled them in.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.UserManager;

public class SetSecurityActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout titleRoot;
	private TextView middleBar;
	private TextView rightBar;
	private TextView attachBar;
	private LinearLayout editPasswordLayout;
	private LinearLayout bindPhoneLayout;
	private TextView myPhoneText;
	private ImageView phoneArrows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_set_security;
	}

	@Override
	protected void initTitleBar() {
		// middleBar and attachBar are null until findSecurityViews runs from initData, so this
		// method relies on initData having run before it. The middle text is cleared and the label
		// is shown beside the back icon instead.
		middleBar.setText("");
		attachBar.setVisibility(View.VISIBLE);
		attachBar.setText("安全设置");
		setLeftIcon(R.mipmap.image_back_icon);
	}

	@Override
	protected void initData() {
		findSecurityViews();
		showBoundPhone();
	}

	@Override
	protected void initListeners() {
		editPasswordLayout.setOnClickListener(this);
		bindPhoneLayout.setOnClickListener(this);
	}

	private void findSecurityViews() {
		titleRoot = (RelativeLayout) findViewById(R.id.titleRoot);
		middleBar = (TextView) findViewById(R.id.middlebar);
		rightBar = (TextView) findViewById(R.id.rightbar);

		attachBar = (TextView) findViewById(R.id.attachbar);
		editPasswordLayout = (LinearLayout) findViewById(R.id.ll_edit_password);

		bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bangding_phone);
		myPhoneText = (TextView) findViewById(R.id.tv_myphone);
		phoneArrows = (ImageView) findViewById(R.id.tv_phone_arrows);
	}

	// A phone that is already bound is shown and can no longer be changed here
	private void showBoundPhone() {
		// getUser is dereferenced without a null check, so a user object must exist. A phone
		// counts as bound only when it is neither empty nor the literal text "null". For example,
		// a stored value of "null" shows no number and leaves the row clickable.
		User user = UserManager.getInstance(getApplicationContext()).getUser();
		if (!TextUtils.isEmpty(user.getPhone())
				&& !"null".equals(user.getPhone())) {
			myPhoneText.setVisibility(View.VISIBLE);
			myPhoneText.setText(user.getPhone());
			// A disabled layout does not fire click events, so once a number is shown onClick
			// never receives ll_bangding_phone.
			bindPhoneLayout.setEnabled(false);
		} else {
			myPhoneText.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		if (view != null) {
			switch (view.getId()) {
			// left_layout is the back area of the title bar, and tapping it just closes this
			// screen.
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
		case R.id.ll_edit_password:
			Intent intent = new Intent();
			intent.setClass(SetSecurityActivity.this,
					SetEditPassWordActivity.class);
			EventReporter.reportEvent(context, "safety_updatepassword_click");
			startActivity(intent);
			break;
		case R.id.ll_bangding_phone:
			Intent intent1 = new Intent();
			EventReporter.reportEvent(context, "safety_bindingphone_click");
			intent1.setClass(SetSecurityActivity.this, SetPhoneActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

}
