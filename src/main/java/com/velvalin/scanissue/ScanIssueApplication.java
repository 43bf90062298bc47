/*
 * Prepares the process once at start-up. It turns off the four LogUtils output levels, then runs
 * the setup steps in a fixed order: it creates the three AppConfig directories, loads coin prices,
 * installs the crash handler, starts two background services, refreshes the user's data when
 * possible, and checks the school and area databases. The steps share no state in this class; each
 * works through its own helper or singleton.
 */
package com.velvalin.scanissue;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.CrashHandler;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.SchoolDbUpdater;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class ScanIssueApplication extends Application {

	private static final String TAG = "ScanIssueApplication --->";

	@Override
	public void onCreate() {
		super.onCreate();
//不输出日志
		LogUtils.allowD = false;
		// The debug, error, info and verbose flags are all cleared before any setup step runs.
		LogUtils.allowE = false;
		LogUtils.allowI = false;
		LogUtils.allowV = false;
		//初始化SD卡文件夹
	    	initFiles();
	    	//初始化金币价格
		initCoinPrice();
		//捕获程序异常
		initCrash();
		//初始化Service
		initService();
		//推送用户信息
		pushUserInfo();
		//检查校验区域+学校 数据库
		cheackAllSchoolDB();
		//检查区域数据库
		cheackAreaDb();
	}
	private void cheackAreaDb(){
		SchoolDbUpdater mDbHelper = new SchoolDbUpdater(getApplicationContext());
		mDbHelper.checkAreaDb(true);
	}
	
	private void pushUserInfo(){
		Context mContext = getApplicationContext();
		// Refreshes only when connected and a stored user has a non-empty authorkey; otherwise it
		// does nothing.
		if(NetworkUtils.isNetworkConnected(mContext)){
			UserManager mUserManager = UserManager.getInstance(mContext);
			User mUser = mUserManager.getUser();
			if(mUser != null && !TextUtils.isEmpty(mUser.getAuthorkey())) {
				UserDbHelper mUserDbHelper = UserDbHelper.getInstance(mContext);
				mUserDbHelper.fetchUserInfo(mUser);
				LogUtils.d("ScanIssueApplication -- onCreate----pushUserInfo");
			}
		}
	}
	
	private void cheackAllSchoolDB(){
		SchoolDbUpdater mDbHelper = new SchoolDbUpdater(getApplicationContext());
		mDbHelper.checkDbUpdate();
	}
	
	private void initService() {
		//开启后台服务
    		BackgroundService.startCheckBaudVideo(this);
    		//开启保存搜索历史服务
       	BackgroundService.startSaveHistory(this);
	}
	
	private void initCrash() {
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(getApplicationContext());  
	}

	private void initCoinPrice(){
		// init runs before requestPrice on the same singleton instance.
		CoinPriceManager.getInstance().init(this);
		CoinPriceManager.getInstance().requestPrice();
	}

	/**
	 * Each of the three paths is created only when absent; mkdirs also creates any missing parent
	 * directories.
	 */
	private void initFiles() {
		File cacheDir = new File(AppConfig.cacheDirPath);
		if (!(cacheDir.exists())) {
			cacheDir.mkdirs();
		}
		File noMediaFiles = new File(AppConfig.noMediaFilePath);
		if (!(noMediaFiles.exists())) {
			noMediaFiles.mkdirs();
		}
		File snappyDbFiles = new File(AppConfig.snappyDbDirPath);
		if (!(snappyDbFiles.exists())) {
			snappyDbFiles.mkdirs();
		}
	}
}
