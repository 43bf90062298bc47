/*
 * Fills an about page with the app name and version, and closes it when the back icon in the title
 * bar is tapped.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.TextView;

import com.velvalin.scanissue.utils.AppUtils;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_about;
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.backimage_pressandup_bg);
		setAttachText("关于");
	}

	@Override
	protected void initData() {
		// The same "V" + version name as the version row of SettingActivity.
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " V"
				+ AppUtils.getVersionName(this));
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		// Only the left title item is handled; taps on the rest of the title bar do nothing.
		if (view.getId() == R.id.left_layout) {
			finish();
		}
	}
}
