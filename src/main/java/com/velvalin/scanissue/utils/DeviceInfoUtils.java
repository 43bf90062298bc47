/*
 * Produces a persistent device identifier plus shared request data and small formatting helpers.
 * getDeviceId3 caches the identifier in a static field and keeps it in the private file DEV,
 * AES-encrypted together with the package name. When that file is missing or unreadable,
 * createDeviceId2 tries IMEI, CPU serial, build serial, Android ID and Wi-Fi MAC in turn,
 * rejecting values that match patterns in the invalid-imei.idx asset, and falls back to a random
 * UUID. checkAndroidId2 compares the current Android ID with the copy saved in ANDROID_ID and
 * regenerates the identifier when they differ. The other helpers add version, identifier, channel
 * and token to requests, format dates and sizes, and check installed apps.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 返回设备的相关信息
 */
public class DeviceInfoUtils {

	/**
	 * Once set, getDeviceId3 returns this value without reading the file again; createDeviceId2
	 * overwrites it whenever it derives a new identifier.
	 */
	private static String deviceIdCache = null;
	private static String hashedDeviceId = null;
	private static final String INVALID_IMEI_INDEX_FILE = "invalid-imei.idx";
	private static final String DEVICE_ID_FILE = "DEV";
	private static final String ANDROID_ID_FILE = "ANDROID_ID";
	/**
	 * Result codes returned by checkAppVersion.
	 */
	public final static int STATE_NONE = 0;
	public final static int STATE_LOWER_VERSION = 1;
	public final static int STATE_VERSION_OK = 2;

	/** 始终返回空字符串 */
	public static synchronized String getDeviceIdStub(Context context) {
		return "";
	}

	/** 获取设备序列号 */
	public static synchronized String getDeviceId3(Context context) {
		// The method is synchronized, so only one caller at a time runs this first-time read or
		// creation.
		if (deviceIdCache == null) {
			File deviceFile = new File(context.getFilesDir(), DEVICE_ID_FILE);
			// 如果deviceFile文件存在，读取文件获取deviceId
			if (deviceFile.exists()) {
				LogUtils.d("getDeviceId(), newFile exist.");
				// A file that cannot be read or decrypted yields null here, which leads to a fresh
				// identifier that overwrites the file.
				deviceIdCache = readDeviceIdFile(context, deviceFile, true);
				if (TextUtils.isEmpty(deviceIdCache)) {
					createDeviceId2(context, deviceFile, true);
				}
			} else { // 如果不存在，创建deviceFile文件
				LogUtils.d("getDeviceId(), newFile not exist.");
				createDeviceId2(context, deviceFile, true);
			}
		}
		LogUtils.d("getDeviceId(), sDeviceId=" + deviceIdCache);
		// Returns an empty string instead of null when no identifier could be produced, for
		// example when createDeviceId2 threw before assigning one.
		return deviceIdCache == null ? "" : deviceIdCache;
	}

	/**
	 * 检查deviceId和android id是否一致， 如果不一致，在DEVICE_ID_FILE中写入最新的deviceId
	 */
	public static boolean checkAndroidId2(Context context) {
		// Stays true when the Android ID is unavailable, matches the saved copy, or is saved for
		// the first time; it is false only when the saved ID differed and a new identifier was
		// written.
		boolean androidIdOk = true;
		String androidId2 = getAndroidId(context);
		if (!TextUtils.isEmpty(androidId2)) {
			File androidIdFile = new File(context.getFilesDir(), ANDROID_ID_FILE);
			// 如果androidIdFile文件存在，读取文件获andid
			if (androidIdFile.exists()) {
				LogUtils.d("checkAndroidId(), ANDROID_ID file exist.");
				String androidId1 = readDeviceIdFile(context, androidIdFile, true);
				if (!androidId2.equals(androidId1)) {
					LogUtils.d("checkAndroidId(), android_id isn't match, "
							+ "call createDeviceId()");
					File deviceFile = new File(context.getFilesDir(), DEVICE_ID_FILE);
					// The identifier is regenerated before the new Android ID is saved;
					// createDeviceId2 replaces both the DEV file and the cached value.
					createDeviceId2(context, deviceFile, true);
					writeDeviceIdFile(context, androidId2, androidIdFile, true);
					androidIdOk = false;
				} else {
					LogUtils.d("checkAndroidId(), android_id is match.");
				}
			} else { // 如果不存在，创建androidIdFile文件
				LogUtils.d("checkAndroidId(), ANDROID_ID file not exist, " + "create it.");
				writeDeviceIdFile(context, androidId2, androidIdFile, true);
			}
		}

		return androidIdOk;
	}

	/**
	 * A letter prefix records which source was used. IMEI is stored bare, then C marks the CPU
	 * serial, S the build serial, A the Android ID, M the MAC and U a random UUID. For example,
	 * with no usable IMEI and a cpuinfo serial of 0000abcd, the result is C0000abcd.
	 */
	private static void createDeviceId2(Context context, File deviceFile, boolean encrypt) {

		// Any exception, such as a SecurityException from getDeviceId, silently aborts the whole
		// chain and leaves the cached value as it was.
		try {
			// 获取IMEI
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = telephonyManager.getDeviceId();
			LogUtils.d("imei=" + IMEI);

			if (isInvalidImei(context, IMEI)) {
				// 获取CPU serial
				String CPUAddress = getCpuSerial();
				if (CPUAddress != null) {
					CPUAddress = CPUAddress.toLowerCase();
				}

				if (isInvalidImei(context, CPUAddress)) {
					// 获取Android SDK >= 9设备的序列号
					String SERIAL = getSerialNumber();

					if (isInvalidImei(context, SERIAL)) {
						// 获取Android ID
						String ANDROID_ID = getAndroidId(context);

						if (isInvalidImei(context, ANDROID_ID)) {
							// 获取Mac Address
							if (isInvalidImei(context, ANDROID_ID)) {
								String MAC_ADDRESS = getMacAddress(context);
								if (isInvalidImei(context, MAC_ADDRESS)) {
									deviceIdCache = "U" + generateUuid();
								} else {
									deviceIdCache = "M" + MAC_ADDRESS;
								}
							} else {
								deviceIdCache = "I" + ANDROID_ID;
							}
						} else {
							deviceIdCache = "A" + ANDROID_ID;
						}
					} else {
						deviceIdCache = "S" + SERIAL;
					}
				} else {
					deviceIdCache = "C" + CPUAddress;
				}
			} else {
				deviceIdCache = IMEI;
			}
			// The chosen value is written at once, so later processes read it back instead of
			// deriving it again.
			writeDeviceIdFile(context, deviceIdCache, deviceFile, encrypt);
		} catch (Exception e) {
		}
	}

	private static void createHashedDeviceId(Context context, File deviceFile, boolean encrypt) {
		// 获取IMEI
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = telephonyManager.getDeviceId();

		// 获取Android ID
		String ANDROID_ID = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// 获取设备序列号
		String SERIAL = getSerialNumber();

		// String concatenation turns any null part into the text "null", so a hash is produced
		// even when a source is missing.
		hashedDeviceId = Md5Utils.md5(IMEI + ANDROID_ID + SERIAL);
		writeDeviceIdFile(context, hashedDeviceId, deviceFile, encrypt);
	}

	private static String readDeviceIdFile(Context context, File deviceFile, boolean encrypt) {

		String deviceID = null;
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(deviceFile, "r");
			// The buffer is sized to the file length, so readFully reads the whole content in one
			// call.
			byte[] bytes = new byte[(int) randomAccessFile.length()];
			randomAccessFile.readFully(bytes);
			if (encrypt) {
				// Removes the package name that writeDeviceIdFile appended before encryption; any
				// failure is swallowed and null is returned.
				deviceID = AesUtils.decrypt(new String(bytes)).replace(context.getPackageName(), "");
			} else {
				deviceID = new String(bytes);
			}

		} catch (Exception e) {
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (Exception e2) {
				}
			}
		}
		return deviceID;
	}

	private static void writeDeviceIdFile(Context context, String deviceId, File deviceFile,
			boolean dencrypt) {

		// Null or empty identifiers are never written, so an existing file is left untouched in
		// that case.
		if (!TextUtils.isEmpty(deviceId)) {
			FileOutputStream fos = null;
			try {
				// Opened without append, so each write replaces the earlier content.
				fos = new FileOutputStream(deviceFile, false);
				byte[] bytes = null;
				if (dencrypt) {
					String encryptStr = AesUtils.encrypt(deviceId + context.getPackageName());
					bytes = encryptStr.getBytes();
				} else {
					bytes = deviceId.getBytes();
				}
				fos.write(bytes);
			} catch (Exception e) {
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e2) {
					}
				}
			}
		}
	}

	/** 判断imei是否无效 */
	private static boolean isInvalidImei(final Context context, final String imei) {
		// Null or empty counts as invalid. Otherwise the value is invalid only if it fully matches
		// a line of the asset, with each line compiled as a regular expression; a line that fails
		// to compile is skipped. If the asset cannot be opened, the value counts as valid.
		boolean invalid = true;
		if (!TextUtils.isEmpty(imei)) {
			invalid = false;
			InputStream is = null;
			try {
				is = context.getAssets().open(INVALID_IMEI_INDEX_FILE);
				if (is != null) {
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = br.readLine()) != null) {
						try {
							Pattern pattern = Pattern.compile(line);
							Matcher matcher = pattern.matcher(imei);
							// matches() requires the whole value to fit the pattern; a match on
							// only part of it is not enough.
							if (matcher.matches()) {
								invalid = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (!invalid && br != null) {
						br.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		return invalid;
	}

	private static String generateUuid() {
		String id = null;
		try {
			id = UUID.randomUUID().toString();
			// The 36-character UUID text becomes 32 lowercase hex characters with no dashes.
			id = id.replaceAll("-", "").replace(":", "").toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/** 获取手机的MAC地址 */
	private static String getMacAddress(Context context) {

		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
				if (macAddress != null) {
					// For example, AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
					macAddress = macAddress.replaceAll("-", "").replaceAll(":", "").toLowerCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("macAddress=" + macAddress);
		return macAddress;
	}

	/** 获取设备的ANDROID_ID */
	private static String getAndroidId(Context context) {

		String android_id = null;
		try {
			// Below API level 8 the ID is not read and null is returned.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				android_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (android_id != null) {
					android_id = android_id.toLowerCase();
				}
			}
		} catch (Throwable e) {
			LogUtils.e(e.toString());
		}
		LogUtils.d("android_id=" + android_id);
		return android_id;
	}

	/** 获取设备的Build Serial */
	private static String getSerialNumber() {

		String android_serial_number = null;
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				// SERIAL is read by reflection, and only from API level 9 up; below that null is
				// returned.
				android_serial_number = (String) Build.class.getField("SERIAL").get(null);
				if (android_serial_number != null) {
					android_serial_number = android_serial_number.toLowerCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("serial=" + android_serial_number);
		return android_serial_number;
	}

	/** 获取Cpu的地址 */
	private static String getCpuSerial() {
		String address = null;
		Process process = null;
		LineNumberReader lnr = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader isr = new InputStreamReader(process.getInputStream());
			lnr = new LineNumberReader(isr);
			// Reads at most 99 lines. The first line containing "serial" that also has a colon
			// supplies the trimmed text after its first colon, so "Serial : 0000abcd" gives
			// 0000abcd.
			for (int i = 1; i < 100; i++) {
				String input = lnr.readLine();
				if (input != null) {
					input = input.toLowerCase();
					int start = input.indexOf("serial");
					int end = input.indexOf(":");
					if (start > -1 && end > 0) {
						address = input.substring(end + 1);
						address = address.trim();
						break;
					}
				} else {
					break;
				}
			}
			if (isr != null) {
				isr.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (lnr != null) {
				try {
					lnr.close();
				} catch (IOException e2) {
				}
			}
			if (process != null) {
				// The child process is destroyed on every path, including after an IOException.
				process.destroy();
			}
		}
		LogUtils.d("cpuAddress=" + address);
		return address;
	}

	/**
	 * Null elements are appended as the text "null"; an empty argument list gives an empty string.
	 */
	public static String concatStrings(String... values) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			buffer.append(values[i]);
		}
		return buffer.toString();
	}

	public static String concat(String... values) {
		return concatStrings(values);
	}

	/**
	 * 获取当前的日期描述和时间（HH:mm）
	 */
	public static String getDateTimeKey() {
		// The pattern fixes positions: characters 5-7 hold the month, 8-10 the day, and 11-16 the
		// HH:mm time that follows the label from formatRelativeDate.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = null;
		try {
			Timestamp time = new Timestamp(System.currentTimeMillis());
			String string = formatter.format(time);
			String timeStr = string.substring(11, 16);
			dateStr = formatRelativeDate(string.substring(5, 7), string.substring(8, 10)) + timeStr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static String formatRelativeDate(String month, String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = formatter.format(new Date());
		String nowmonth = timestamp.substring(5, 7);
		String timeStr;
		int nowDate = Integer.parseInt(timestamp.substring(8, 10));
		// Only day-of-month numbers are subtracted. Differences of 0, 1 and 2 give the three
		// relative labels; anything else prints month and day, with parseInt dropping leading
		// zeros, so "03" and "07" appear as 3 and 7.
		switch (nowDate - Integer.parseInt(date)) {
		case 0:
			timeStr = "今天";
			break;
		case 1:
			timeStr = "昨天";
			break;
		case 2:
			timeStr = "前天";
			break;
		default:
			timeStr = Integer.parseInt(month) + "月" + Integer.parseInt(date)
					+ "日";
			break;
		}
		return timeStr;
	}

	public static String getChannel(Context context) {
		return AnalyticsConfig.getChannel(context);
	}

	public static String getAppKey(Context context) {
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null == ai) {
				return "unknown";
			}
			// Reads the app key entry from the manifest meta-data; an exception, such as missing
			// meta-data, leaves the result null.
			appKey = ai.metaData.getString("UMENG_APPKEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appKey;
	}

    public static String buildQueryString(String url, Context context) {
		// The first parameter starts with "&", so url is expected to already carry a query part.
		return concatStrings(url, "&versionCode="
				, "" + AppUtils.getVersionCode(context), "&deviceId="
				, getDeviceId3(context), "&Channel="
				+ AnalyticsConfig.getChannel(context));
	}
	
	/**
	 * When params is null a new object is created; four shared body parameters are then added, and
	 * the identifier call may create the DEV file on first use.
	 */
	public static RequestParams addCommonParams(RequestParams params, Context context) {
		if (params == null) {
			params = new RequestParams();
		}
		params.addBodyParameter("versionCode", "" + AppUtils.getVersionCode(context));
		params.addBodyParameter("deviceId", getDeviceId3(context));
		params.addBodyParameter("Channel", AnalyticsConfig.getChannel(context));
		// The token is the current user's authorkey, so UserManager must have a user at this
		// point.
		params.addBodyParameter("token", UserManager.getInstance(context).getUser().getAuthorkey());
		
		return params;
	}

    /**
     * 转化文件大小，保留2位小数
     * 
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        BigDecimal b = new BigDecimal(size);
        BigDecimal m = new BigDecimal(1024 * 1024);
        // Divides by 1048576 to two places, rounding up, and shows MB only above 1. So 1572864
        // bytes gives 1.5MB, while exactly 1048576 bytes gives 1.0, which is not above 1, and is
        // shown as 1024.0KB.
        float mFileSize = b.divide(m,2, BigDecimal.ROUND_UP).floatValue();
        String sizeStr = null;
        if (mFileSize > 1) {
            sizeStr = mFileSize + "MB";
        } else {
            BigDecimal k = new BigDecimal(1024);
            float kFileSize = b.divide(k, 2, BigDecimal.ROUND_UP).floatValue();
            sizeStr = kFileSize + "KB";
        }
        return sizeStr;
    }
    
    /**
     * 将打开url的代码封装起来
     */
    public static void openUrl(Context cx, String url){
        Uri uri = Uri.parse(url);   
        Intent it = new Intent(Intent.ACTION_VIEW, uri);   
        // startActivity throws ActivityNotFoundException when no app handles the URI.
        cx.startActivity(it);
    }
    
    /**
     * 检查app安装情况
     * @param context
     * @param pn
     * @return STATE_NONE when app didn't install<br/>
     * STATE_LOWER_VERSION when version lower then minVersion<br/>
     * STATE_VERSION_OK when version ok.
     */
    public static int checkAppVersion(Context context, String pn, int miniVersion){
    	// Returns STATE_NONE for an empty package name, a null context or a package that is not
    	// installed. Otherwise versionCode is compared inclusively, so a version equal to
    	// miniVersion counts as OK.
    	int vs = STATE_NONE;
    	if(TextUtils.isEmpty(pn) || context == null){
    		return vs;
    	}
    	try{
    		PackageManager pm = context.getPackageManager();
    		if(pm != null){
    			PackageInfo pi = pm.getPackageInfo(pn, 0);
    			if(pi != null){
    				vs = pi.versionCode >= miniVersion ? STATE_VERSION_OK : STATE_LOWER_VERSION;
    			}
    		}
    	}catch(PackageManager.NameNotFoundException e){
    	}
    	return vs;
    }
}
