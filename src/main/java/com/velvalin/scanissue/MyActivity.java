/*
 * Builds the "me" screen: a header showing either a login row or the signed-in user's grade,
 * school, name and avatar, and a seven-row menu whose adapter also gets the user's balance.
 * onCreate finds the views, builds the menu and does a first header refresh. onResume refreshes
 * the header again and requests the balance with MoneyCallback as the callback. Header clicks open
 * the login or profile screens, and onActivityResult acts on returning requests only while a user
 * is logged in. Back presses use the same two-timestamp exit check as MoreActivity.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.SideslipAdapter;
import com.velvalin.scanissue.event.UserChangedEvent;
import com.velvalin.scanissue.model.Sideslip;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.AppManager;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.ImageLoaderHelper;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.widget.CircleImageView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyActivity extends BaseActivity implements View.OnClickListener{

	private CircleImageView avatarView;
	private TextView tvUsername;
	private ImageView ivAddress;
	private TextView tvSchool;
	private TextView tvGrade;
	private RelativeLayout rlLogin;
	private RelativeLayout rlUserInfo;
	
	ListView listView;
	SideslipAdapter sideslipAdapter;
	ArrayList<Sideslip> sideslips;
	// Balance handed to SideslipAdapter; reset to zero whenever no user is logged in.
	double money = 0.0;
	int refreshFlag = 0;
	
	// menuTitles and menuIcons are parallel arrays with seven entries each. initMenu indexes
	// menuIcons by the title index, so a title added without an icon throws
	// ArrayIndexOutOfBoundsException.
	private final String[] menuTitles = new String[]{"练习记录","我的收藏","购买记录",
			"视频下载",
			 "我的钱包","意见反馈","应用设置"};
	private final int[] menuIcons = new int[]{R.mipmap.note_taking_exercises,R.mipmap.my_collection,R.mipmap.transaction_record,R.mipmap.download,
			R.mipmap.my_wallet,R.mipmap.feedback_black,R.mipmap.app_set_black};
	// Request codes compared in onActivityResult; a screen must be started for a result with the
	// same number for its case to fire.
	private static final int REQUEST_LOGIN = 1;
	private static final int REQUEST_BUY_RECORD = 2;
	private static final int REQUEST_COLLECTION = 3;
	private static final int REQUEST_USER_INFO = 4;
	private RequestCallback myMoneyCallback = new MoneyCallback(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews has to run before initMenu and refreshUserInfo, since both dereference the
		// views it looks up.
		initViews();
		initMenu();
		initImageLoader();
		refreshUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initImageLoader(){
		ImageLoaderHelper.getInstance(mContext).init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my;
	}
	
	@Override
	protected void initTitleBar() {
		setTitleText("我的");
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
		LogUtils.d("onResume");
		
		refreshUserInfo();
		refreshMoney();
	}
	
	private void refreshMoney(){
		if(UserManager.getInstance(mContext).isLoggedIn()){
			LogUtils.d("getMyMoney");
			// With a logged-in user but no network, nothing is requested and the list keeps the
			// balance it already shows.
			if(NetworkUtils.isNetworkAvailable((Context) this))
				requestHandle = ChapterRequest.getMyMoney(this, myMoneyCallback);
		}else{
			money = 0.00;
			// Logged out: a new adapter is built with a zero balance instead of updating the
			// existing one.
			sideslipAdapter = new SideslipAdapter(mContext, sideslips, money);
			listView.setAdapter(sideslipAdapter);
			sideslipAdapter.notifyDataSetChanged();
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
	
	public void onEvent(UserChangedEvent event) {
		// Only a non-null event that reports a change redraws the header.
		if (event != null && event.isUserChanged()) {
			refreshUserInfo();
		}
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	private void initViews(){
		rlLogin = (RelativeLayout) findViewById(R.id.rl_login);
		rlUserInfo = (RelativeLayout) findViewById(R.id.rl_user_info);
		listView = (ListView) findViewById(R.id.list_view);
		tvGrade = (TextView) findViewById(R.id.tv_user_edu);
		avatarView = (CircleImageView) findViewById(R.id.iv_user);
		tvSchool = (TextView) findViewById(R.id.tv_user_school);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		ivAddress = (ImageView) findViewById(R.id.iv_address);
		
		avatarView.setBorderColor(Color.WHITE);
		avatarView.setBorderWidth(4);
		rlLogin.setOnClickListener(this);
		rlUserInfo.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}
	
	private void initMenu(){
		sideslips = new ArrayList<Sideslip>();
		// One Sideslip per title in array order, so list position follows the title order above.
		for (int i = 0; i < menuTitles.length; i++) {
			sideslips.add(new Sideslip(menuTitles[i], menuIcons[i]));
		}
		sideslipAdapter = new SideslipAdapter(mContext, sideslips, money);
		listView.setAdapter(sideslipAdapter);
		
		initMenuListener();
	}
	
	private void initMenuListener(){
		listView.setOnItemClickListener(new SideslipItemClickListener(this));
	}
	
	private void refreshUserInfo(){		
		if(UserManager.getInstance(mContext).isLoggedIn()){
			rlLogin.setVisibility(View.GONE);
			rlUserInfo.setVisibility(View.VISIBLE);
			// An empty grade or the placeholder 未知 hides the grade label instead of printing it.
			if(StringUtils.isEmpty(UserManager.getInstance(mContext).getUser().getGrade()) || 
					"未知".equals(UserManager.getInstance(mContext).getUser().getGrade()))
				tvGrade.setVisibility(View.GONE);
			else{
				tvGrade.setVisibility(View.VISIBLE);
				tvGrade.setText(UserManager.getInstance(mContext).getUser().getGrade());
			}
			
			// School text and its location icon are hidden or shown together.
			if(StringUtils.isEmpty(UserManager.getInstance(mContext).getUser().getSchool())){
				tvSchool.setVisibility(View.GONE);
				ivAddress.setVisibility(View.GONE);
			}else {
				tvSchool.setVisibility(View.VISIBLE);
				ivAddress.setVisibility(View.VISIBLE);
				tvSchool.setText(UserManager.getInstance(mContext).getUser().getSchool());
			}
			
			// The display name falls back from name to phone, then to email when the phone is
			// empty too.
			if(StringUtils.isEmpty(UserManager.getInstance(mContext).getUser().getName())){				
				if(StringUtils.isEmpty(UserManager.getInstance(mContext).getUser().getPhone()))
					tvUsername.setText(UserManager.getInstance(mContext).getUser().getEmail());
				else 
					tvUsername.setText(UserManager.getInstance(mContext).getUser().getPhone());
			}else{		
				String name = UserManager.getInstance(mContext).getUser().getName();				
				// Names longer than five characters are cut to five plus an ellipsis, so ABCDEFGHI
				// shows as ABCDE...; names of five or fewer show whole.
				if(name.length() > 5){
					String sub = name.substring(0, 5);
					tvUsername.setText(sub + "...");
				}else tvUsername.setText(name);
			}
		}else{
			rlLogin.setVisibility(View.VISIBLE);
			rlUserInfo.setVisibility(View.GONE);
		}
		
		// The avatar is redrawn in both the logged-in and logged-out branches, from the current
		// user's photo path and mid.
		ImageLoaderHelper.getInstance(getApplicationContext()).displayAvatar(avatarView, UserManager.getInstance(mContext).getUser().getPhotoPath(),
				UserManager.getInstance(mContext).getUser().getMid());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v == null) return;
		
		Intent intent = new Intent();
		switch (v.getId()) {
			// The avatar opens login when nobody is signed in and the profile otherwise; the login
			// and profile rows go straight to their own screens.
			case R.id.iv_user:
				if (!UserManager.getInstance(mContext).isLoggedIn()) {
					Analytics.trackEvent(mContext, "drawer_loginregister_click");
					intent.setClass(mContext, LoginActivity.class); 
					startActivity(intent);
				} else {
					intent.setClass(mContext, UserInfoActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_login:
				Analytics.trackEvent(mContext, "drawer_loginregister_click");
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_user_info:
				Analytics.trackEvent(getApplicationContext(), "drawer_data_click");
				intent.setClass(mContext,UserInfoActivity.class);
				startActivity(intent);
				break;
		
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is ignored. A returning request acts only if a user is logged in at that
		// moment, so a cancelled login does nothing here.
		if (UserManager.getInstance(mContext).isLoggedIn()) {
			Intent intent = new Intent();
			switch (requestCode) {
			
				// Fetches the balance for the newly logged-in user.
				case REQUEST_LOGIN:
					refreshMoney();
					refreshFlag = 1;
					break;
				
				// Buy-record and collection requests open their screen once the user comes back
				// logged in.
				case REQUEST_BUY_RECORD:
					intent.setClass(mContext, BuyRecordActivity.class);
					startActivity(intent);
					break;
				
				case REQUEST_COLLECTION:
					intent.setClass(mContext, MyCollectionActivity.class);
					startActivity(intent);
					break;
				
				default:
					break;
			}
		}
	}
	
	// Exit when back is pressed twice within three seconds
	@Override
	public void onBackPressed() {
		// The previous press must lie within 3000 ms of now: presses at 20000 and 22500 exit
		// because 20000 >= 19500.
		System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
		backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
		if (backPressTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
			AppManager.getInstance().exitApp();
		} else {
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
		}
	}
	
	// Oldest-first back-press times in uptime milliseconds; declared after use but initialized
	// with the instance like any field.
	private long[] backPressTimes = new long[2];
}
