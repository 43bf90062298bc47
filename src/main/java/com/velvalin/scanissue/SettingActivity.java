/*
 * Settings screen showing the app version and cache size, with rows for clearing the cache,
 * version check, about, store rating, account security and logout. xUtils @OnClick annotations
 * bind the clicks to the injected views. The security row, its divider and the logout text are
 * hidden when no user is logged in. Clearing the cache deletes the cache directory on the calling
 * thread and then starts a background CacheClearPoller. onCreate creates a Handler using
 * ClearCacheCallback before the size is first read. Each row reports an analytics event before
 * acting.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.utils.AppUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.FileUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;


public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.ll_set_security)
	private LinearLayout securityLayout;
	@ViewInject(R.id.tv_apart)
	private TextView apartText;
	@ViewInject(R.id.ll_clear_cache)
	LinearLayout clearCacheLayout;
	@ViewInject(R.id.ll_version)
	LinearLayout versionLayout;
	@ViewInject(R.id.tv_out_login)
	private TextView logoutText;
	@ViewInject(R.id.iv_update)
	ImageView updateImage;
	@ViewInject(R.id.tv_version)
	private TextView versionText;
	@ViewInject(R.id.tv_cache)
	private TextView cacheText;
	@ViewInject(R.id.iv_clear_cache)
	ImageView clearCacheImage;

	/**
	 * Cache directory path taken from AppConfig in initData. refreshCacheSize reads this field, so
	 * initData must have set it before refreshCacheSize runs.
	 */
	String cachePath;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
		refreshCacheSize();
	}

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.backimage_pressandup_bg);
		setAttachText("设置");

		if (!UserManager.getInstance(this).isLoggedIn()) {
			logoutText.setVisibility(View.GONE);
		} else {
			logoutText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		context = this;
		cachePath = AppConfig.cacheDirPath;
		// The update marker image is shown only when AppConfig.enabled is set.
		if (AppConfig.enabled) {
			updateImage.setVisibility(View.VISIBLE);
			updateImage.postInvalidate();
		}
		if (!UserManager.getInstance(getApplicationContext()).isLoggedIn()) {
			securityLayout.setVisibility(View.GONE);
			apartText.setVisibility(View.GONE);
		}
		// The version is shown with a "V" prefix, so a version name of 2.1 shows "V2.1".
		versionText.setText("V" + AppUtils.getVersionName(context));
		versionText.postInvalidate();
	}

	@Override
	protected void initListeners() {
	}

	private void initHandler() {
		handler = new Handler(new ClearCacheCallback(this));
	}

	// Shows the cache size; clearing is only enabled when there is something to clear
	final void refreshCacheSize() {
		// The getFileSize result is cast to long before formatting. Any formatted size that starts
		// with "0" is treated as empty: the text is forced to "0.00M" and the clear row is
		// disabled. For example, "0.45M" starts with "0", so it shows "0.00M" with clearing off.
		// Otherwise the real size is shown and clearing is allowed.
		String fileSize = FileUtils.formatSizeMb((long) FileUtils.getFileSize(
				cachePath, 1));
		if (!fileSize.startsWith("0")) {
			cacheText.setVisibility(View.VISIBLE);
			cacheText.setText(fileSize);
			cacheText.postInvalidate();
			clearCacheLayout.setEnabled(true);
		} else {
			cacheText.setVisibility(View.VISIBLE);
			cacheText.setText("0.00M");
			cacheText.postInvalidate();
			clearCacheLayout.setEnabled(false);
		}
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			finish();
			break;
		default:
			break;
		}
	}


	@OnClick(R.id.ll_version)
	public void mLl_version(View v) {
		EventReporter.reportEvent(context, "settings_versions_click");
		// The version row is disabled so a second tap cannot start another check. Wifi-only is
		// turned off before forceUpdate, and then automatic popup and delta updates are switched
		// off. An UpdateResponseListener bound to this activity is registered last.
		versionLayout.setEnabled(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(context);
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
	}

	void showUpdateDialog(UpdateResponse updateInfo) {
		UpdateDownloadTask dialog = new UpdateDownloadTask(this, updateInfo);
		dialog.showUpgrade(this, 3);
	}

	@OnClick(R.id.ll_about)
	public void mLl_about(View v) {
		EventReporter.reportEvent(context, "settings_About_click");
		Intent intent = new Intent();
		intent.setClass(context, AboutActivity.class);
		startActivity(intent);
	}


	@OnClick(R.id.ll_ours)
	public void mLl_ours(View v) {
		EventReporter.reportEvent(context, "settings_grade_click");
		try {
			Uri uri = Uri
					.parse("market://details?id=" + context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@OnClick(R.id.tv_out_login)
	public void mTv_out_login(View v) {
		EventReporter.reportEvent(context, "settings_logout_click");
		logout();
	}

	private void logout() {
		// Logout goes through a confirmation shown by LogoutTask and is not carried out directly
		// here.
		LogoutTask task = new LogoutTask(SettingActivity.this);
		task.showLogoutConfirm(SettingActivity.this);
	}

	@OnClick(R.id.ll_clear_cache)
	public void clearCache(View v) {
		EventReporter.reportEvent(context, "settings_clear_cache_click");
		// The row is disabled first so a second tap cannot start another clear. The size text is
		// swapped for a rotating icon whose animation runs over 1000 ms with a linear
		// interpolator, so it turns at an even speed.
		clearCacheLayout.setEnabled(false);
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_loading_anim);
		operatingAnim.setDuration(1000);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		clearCacheImage.setAnimation(operatingAnim);
		clearCacheImage.setVisibility(View.VISIBLE);
		cacheText.setVisibility(View.GONE);
		// Deletion runs on this thread and finishes before the poller thread is started.
		FileUtils.deleteDirectory(cachePath);
		new Thread(new CacheClearPoller(this)).start();
	}

	@OnClick(R.id.ll_set_security)
	public void setSeourity(View v) {
		Intent intent = new Intent();
		EventReporter.reportEvent(context, "settings_safety_click");
		intent.setClass(context, SetSecurityActivity.class);
		startActivity(intent);
	}

}
