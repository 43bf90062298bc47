/*
 * Home screen for looking up questions by code. initListeners hands the search field, keyboard
 * layout, scan area, drawer and loading dialog to small helper classes that read and write this
 * activity's package-visible fields. initData fills the drawer, checks for an update, enables push
 * and starts a ProgressUpdater thread, from which fadeStep is called. fadeStep posts to
 * FadeHandler, which changes fadeView on the UI thread and at the end calls showNewUserDialog.
 * Drawer entries that need a login come back through onActivityResult.
 */
package com.velvalin.scanissue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.SideslipAdapter;
import com.velvalin.scanissue.model.Sideslip;
import com.velvalin.scanissue.push.MyPushIntentService;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.AppManager;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.UpdateChecker;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.widget.CenterDialog;
import com.velvalin.scanissue.widget.KeybordLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;

import java.util.Arrays;

/**
 * 搜题：输入题号搜索或进入扫一扫；左侧抽屉为下载、钱包、购买记录、收藏。启动时先淡出启动图，再显示新用户提示
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.drawer_layout)
	DrawerLayout drawerLayout;

	@ViewInject(R.id.lv_left_drawer)
	ListView leftDrawer;

	@ViewInject(R.id.et_input)
	EditText inputEdit;

	@ViewInject(R.id.btn_commit)
	Button commitButton;

	@ViewInject(R.id.ll_commit)
	View commitLayout;

	@ViewInject(R.id.keyboard_layout)
	KeybordLayout keyboardLayout;

	@ViewInject(R.id.ll_scan)
	View scanLayout;

	@ViewInject(R.id.iv_fade)
	View fadeView;

	boolean keyboardShowing;
	/** 搜索请求进行中 */
	boolean pendingFlag;

	/**
	 * Created once with the activity, which serves as both its owner and its context.
	 */
	BaseRequestCallBack requestCallback = new SearchResultCallback(this, this);

	/**
	 * Both handlers are built with the activity on the main thread, so the messages they receive
	 * are handled there.
	 */
	Handler uiHandler = new KeyboardHandler(this);

	Handler fadeHandler = new FadeHandler(this);

	/**
	 * The alpha starts fully opaque and each fadeStep takes 0.05 off it, so the fade ends after
	 * about 20 steps.
	 */
	float fadeAlpha = 1f;
	/**
	 * fadeStep clears this on the ProgressUpdater thread, so it is volatile to let other threads
	 * see the change.
	 */
	volatile boolean fadeVisible = true;
	/** 第一步停留2秒 */
	boolean adFlag = true;

	/**
	 * Uptimes of the last two back presses, oldest first; both start at 0.
	 */
	private long[] backPressTimes = new long[2];

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_main;
	}

	@Override
	protected void initTitleBar() {
		setTitleText(getString(R.string.app_name));
		setLeftIcon(R.mipmap.default_head_img);
	}

	@Override
	protected void initData() {
		// Rows in DrawerItemClickListener's order.
		leftDrawer.setAdapter(new SideslipAdapter(context, Arrays.asList(
				new Sideslip("视频下载", R.mipmap.download), new Sideslip("我的钱包", R.mipmap.my_wallet),
				new Sideslip("购买记录", R.mipmap.transaction_record), new Sideslip("我的收藏", R.mipmap.my_collection))));
		new UpdateChecker(this).checkUpdate();
		PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
		PushAgent.getInstance(this).enable();
		new Thread(new ProgressUpdater(this)).start();
	}

	@Override
	protected void initListeners() {
		leftDrawer.setOnItemClickListener(new DrawerItemClickListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnKeyListener(new SearchKeyListener(this));
		keyboardLayout.setOnSizeChangedListener(new KeyboardStateListener(this));
		keyboardLayout.setOnTouchListener(new DismissKeyboardTouchListener(this));
		scanLayout.setOnTouchListener(new LoggingTouchListener(this));
		loadingDialog.setOnKeyListener(new BackKeyListener(this));
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		if (view.getId() == R.id.left_layout) {
			drawerLayout.openDrawer(leftDrawer);
		}
	}

	@OnClick(R.id.ll_scan)
	public void ll_scan(View v) {
		startActivity(new Intent(context, ScanActivity.class));
	}

	/** 与键盘回车相同 */
	@OnClick(R.id.btn_commit)
	public void btn_commit(View v) {
		inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** 在ProgressUpdater的线程中调用 */
	void fadeStep() {
		fadeAlpha -= 0.05f;
		// From 1.0 the alpha goes to 0.95, then 0.90, and so on; the step that brings it to 0 or
		// below clears fadeVisible and sends the end message instead.
		if (fadeAlpha > 0) {
			fadeHandler.sendEmptyMessage(1);
		} else {
			fadeVisible = false;
			fadeHandler.sendEmptyMessage(2);
		}
	}

	/** 只在第一次启动时显示，点击关闭 */
	void showNewUserDialog() {
		SharedPreferences prefs = getSharedPreferences("main_shared_prefs", MODE_PRIVATE);
		// The flag is written false before the dialog shows, so later launches skip the guide
		// however this dialog is closed.
		if (prefs.getBoolean("new_user", true)) {
			prefs.edit().putBoolean("new_user", false).commit();
			TextView guide = new TextView(this);
			guide.setText("输入题目编号，或点击扫一扫扫描书上的二维码，即可查看答案和老师讲解");
			guide.setPadding(40, 40, 40, 40);
			guide.setBackgroundResource(R.color.color_ffffff);
			Dialog dialog = new CenterDialog(this, R.style.dialog2, guide);
			guide.setOnClickListener(new DismissDialogListener(this, dialog));
			dialog.show();
		}
	}

	void showInput() {
		inputEdit.requestFocus();
		InputMethodUtils.showKeyboard(context, inputEdit);
	}

	void hideInput() {
		InputMethodUtils.hideKeyboard(context, inputEdit);
	}

	/** 抽屉中需要登录的项：登录回来后打开，请求码即抽屉位置 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the login was abandoned, nothing opens.
		if (UserManager.getInstance(context).isLoggedIn()) {
			Intent intent = new Intent();
			// Request codes match drawer positions; position 0, downloads, has no case here and
			// returns without opening anything.
			switch (requestCode) {
				case 1:
					intent.setClass(context, MyWalletActivity.class);
					break;
				case 2:
					intent.setClass(context, BuyRecordActivity.class);
					break;
				case 3:
					intent.setClass(context, MyCollectionActivity.class);
					break;
				default:
					return;
			}
			startActivity(intent);
		}
	}

	// Exit when back is pressed twice within three seconds, as in the other tabs
	@Override
	public void onBackPressed() {
		// Shifts the window, so [a, b] becomes [b, now]. Presses at 1000 ms and 2500 ms exit,
		// since 1000 >= 2500 - 3000; a second press 4000 ms after the first only shows the toast
		// again.
		System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
		backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
		if (backPressTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
			AppManager.getInstance().exitApp();
		} else {
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
		}
	}
}
