/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the
 * previous default, so that handler still runs after a crash report is written. Each crash reports
 * an event, refreshes a map of the app version and Build fields, and writes that map plus the
 * stack trace to a timestamped file on external storage.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.velvalin.scanissue.download.StorageUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	// 程序的Context对象
	private Context context;
	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private CrashHandler(){
		
	}
	/** 保证只有一个CrashHandler实例 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context c){
		context = c;
		// The previous default is read before it is replaced, so uncaughtException can forward to
		// it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written synchronously before the crash is forwarded to the previous
		// handler.
		handleException(ex);
		if (defaultHandler != null) {
			//再交给系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	/**
	 * 自定义错误处理,收集错误信息并保存日志文件.
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		LogUtils.d("handleException by myself");
		if (ex == null) {
			return false;
		}
		
		// The event report is requested before any file work, so a later failure in collecting or
		// saving does not prevent it.
		EventReporter.reportEvent(context, "procedure_breakdown_Uid");
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashInfo(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				// Entries persist in the shared map, and later calls overwrite the same keys.
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("an error occured when collect package info", e);
		}
		// Every static field of android.os.Build is copied by reflection; a field whose value is
		// null throws on toString and is skipped through the catch, which logs an error.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				LogUtils.d(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				LogUtils.e("an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * @param ex
	 * @return 日志文件名,写入失败时为null
	 */
	private String saveCrashInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// Each line has the form key=value, and the full stack trace text follows after all of
		// them.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		
		//用于获取了异常的描述信息
		ex.printStackTrace(printWriter);
		// Walks the cause chain so the trace of every nested cause is appended after the main one.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Names take the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
			// part keeps two crashes in the same second apart.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			
			/** 保存文件 */
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = StorageUtils.getExternalStoragePath() + "/Android/data/com.velvalin.scanissue/files/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			LogUtils.d("an error occured while writing file...", e);
		}
		return null;
	}
}
