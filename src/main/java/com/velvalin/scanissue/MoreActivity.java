/*
 * Shows a "more" screen whose rows open in-app web pages, plus a button that either launches
 * another installed app or opens its download page. onResume labels that button using the same
 * version check that openOrDownloadApp runs at click time. The label and the action therefore
 * agree unless the app is installed or removed in between. Clicks are bound with xUtils @OnClick
 * annotations. Back presses go through a two-slot timestamp buffer that exits the whole app on a
 * quick second press.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.config.Constants;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.AppManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MoreActivity extends BaseActivity {

	@ViewInject(R.id.download_ttxs)
	TextView downloadTtxs;

	/**
	 * Last two back-press times in uptime milliseconds, oldest first. Both start at 0, so the
	 * first press only shows the toast once the device has been up longer than three seconds.
	 */
	private long[] backPressTimes = new long[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more;
	}

	@Override
	protected void initTitleBar() {
		setTitleText("更多");
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A checkAppVersion result of 2 labels the button "打开" (open), and any other result labels
		// it "下载" (download). openOrDownloadApp makes the same test, so keep both checks in step.
		int code = DeviceInfoUtils.checkAppVersion(mContext, "com.velvalin.dailyup", 11);
		if (code == 2) {
			downloadTtxs.setText("打开");
		} else {
			downloadTtxs.setText("下载");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	/**
	 * Records an analytics event, then opens MyWebActivity with the page address and title passed
	 * as the myurl and mytitle extras.
	 */
	@OnClick(R.id.my_mall)
	public void my_mall(View v){
		Analytics.trackEvent(mContext, "weixinmall_click");
		Intent intent = new Intent();
		intent.setClass(mContext, MyWebActivity.class);
		intent.putExtra("myurl", "http://mall.example/shop");
		intent.putExtra("mytitle", "我的商城");
		startActivity(intent);
	}
	
	@OnClick(R.id.rl_ruzhu)
	public void rl_ruzhu(View v){
		Intent intent = new Intent();
		intent.setClass(mContext, MyWebActivity.class);
		intent.putExtra("myurl", Constants.JOIN_URL);
		intent.putExtra("mytitle", "我要入驻");
		startActivity(intent);
	}
	
	/**
	 * The row and its button lead to the same open-or-download action; only the button click is
	 * recorded in analytics.
	 */
	@OnClick(R.id.rl_ttxs)
	public void rl_ttxs(View v){
		openOrDownloadApp();
	}

	@OnClick(R.id.download_ttxs)
	public void download_ttxs(View v){
		Analytics.trackEvent(this, "more_ttxs_click");
		openOrDownloadApp();
	}

	// Exit when back is pressed twice within three seconds
	@Override
	public void onBackPressed() {
		// Shifts the older time out and appends now. Presses at 10000 and 12000 give {10000,
		// 12000}; 10000 >= 12000 - 3000, so the app exits. Presses at 10000 and 14000 would only
		// toast, because 10000 < 11000.
		System.arraycopy(backPressTimes, 1, backPressTimes, 0,
				backPressTimes.length - 1);
		backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
		if (backPressTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
			AppManager.getInstance().exitApp();
		} else {
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Launches the installed app when checkAppVersion returns 2 and starts the download otherwise.
	 * Any exception while launching falls back to the download too, so the user always gets one of
	 * the two.
	 */
	private void openOrDownloadApp(){
		int code = DeviceInfoUtils.checkAppVersion(mContext, "com.velvalin.dailyup", 11);
		if (code == 2) {
			try {
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.velvalin.dailyup");
				startActivity(intent);
			} catch (Exception e) {
				DeviceInfoUtils.openUrl(mContext, Constants.DAILYUP_DOWNLOAD_URL);
			}
		} else {
			DeviceInfoUtils.openUrl(mContext, Constants.DAILYUP_DOWNLOAD_URL);
		}
	}
}
