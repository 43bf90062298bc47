/*
 * Validates user-entered strings (phone numbers, numeric ids, emails, member ids, passwords, CJK
 * characters) and builds a device identifier that is attached to outgoing request parameters.
 * getDeviceId2 keeps the id in a static field. On the first call it reads an encrypted file in the
 * app files directory. Failing that, it tries IMEI, CPU serial, build serial, Android ID and Wi-Fi
 * MAC in turn, then a random UUID, and prefixes all but IMEI with a letter marking the source. A
 * candidate is rejected when empty or when it matches any regex line of an asset file. The
 * validators return null on success or a message string.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdUtils {
    /**是否合法手机号码*/
    public static boolean isValidPhone(String phoneNumber) {
	    // The whole string must be a 1 followed by exactly ten digits, e.g. "13800000000" passes
	    // and "+8613800000000" fails.
	    return phoneNumber.matches("[1]\\d{10}");
    }
    
    /**是否合法的数字*/
    public static boolean isValidNumericId(String studentId) {
    	// Needs five or more digits and nothing else, so "12345" passes and "1234" fails.
    	return studentId.matches("^\\d{5,}$");
    }
    
    /**是否合法Email*/
    public static boolean isValidEmail(String email) {
        return email.matches("[a-zA-Z0-9_\\-\\.]+@([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}");
    }
    
    public static boolean isDigitsOnly(String input){
		String isNum = "^[0-9]+$";
	    // Any positive count of digits passes, even one; the empty string fails.
	    return input.matches(isNum);
    }
    
    /**
     * 验证会员号
     */
    public static String validateMemberId(String memberId) {
		// Stays null when every rule passes; otherwise holds the message of the first rule that
		// failed, checked in order: empty, length 6 to 18, leading ASCII letter, remaining
		// characters.
		String errorMsg = null;

		if (memberId.isEmpty()) {
			errorMsg = "请输入会员号";
		} else if (memberId.length() < 6 || memberId.length() > 18) {
			errorMsg = "会员号至少需要6位";
		} else {
			char zero = memberId.charAt(0);
			if ((zero >= 'a' && zero <= 'z')
					|| (zero >= 'A' && zero <= 'Z')) {
				// 以字母、下划线或者数字组成
				if (!memberId.matches("^[a-zA-Z][a-zA-Z0-9_]+$")) {
					errorMsg = "会员号是以字母、下划线或者数字组成";
				}
			} else {
				errorMsg = "会员号需以字母开头";
			}
		}

		return errorMsg;
    }
    
    /**
     * 验证密码
     */
    public static String validatePassword(String password) {
			// Null means valid; length must be 6 to 16, and a space or a CJK character fails with
			// the same message.
			String errorMsg = null;
			
			
			if(password.isEmpty()){
				errorMsg = "请输入密码";
			} else if (password.length() < 6 || password.length() > 16) {
				errorMsg = "密码至少需要6位";
			} else if(password.contains(" ")) {
				errorMsg = "密码中不能包含空格和汉字";
			} else if(containsChinese(password)) {
				errorMsg = "密码中不能包含空格和汉字";
			}
			return errorMsg;
    }
    
    /**检测字符串是否包含中文*/
    public static boolean containsChinese(String str) {
    	boolean flag=false;
    	char [] c=str.toCharArray();
    	// Tests one character at a time against U+4E00..U+9FA5 and stops at the first hit; an
    	// empty string returns false.
    	for (int i = 0; i < c.length; i++) {
			String temp=String.valueOf(c[i]);
			if(temp.matches("[\u4E00-\u9FA5]+")){
				flag=true;
				break;
			}
		}
    	return flag;
    }
    
  //检测字符串是否全是中文
    public static boolean isAllChinese(String str) {
    	// Starts true, so an empty string counts as all Chinese; the first character outside the
    	// range makes it false.
    	boolean flag=true;
    	char [] c=str.toCharArray();
    	for (int i = 0; i < c.length; i++) {
			String temp=String.valueOf(c[i]);
			if(!temp.matches("[\u4E00-\u9FA5]+")){
				flag=false;
				break;
			}
		}
    	return flag;
    }
    /**
     * Process-wide cache filled by getDeviceId2; once set it is never read from disk again.
     */
    private static String deviceId = null;
	private static String deviceIdFallback = null;
	/**
	 * Name of the id file under getFilesDir.
	 */
	private static final String DEVICE_ID_FILE_NAME = "DEV";
	/**
	 * Asset holding one regular expression per line; a value matching any line is treated as
	 * unusable.
	 */
	private static final String INVALID_IMEI_INDEX_FILE = "invalid-imei.idx";
	/**
	 * 添加公共请求参数
	 */
	public static RequestParams addCommonBodyParams(RequestParams params,Context context){
		// A null argument gets a fresh instance, and the same object is returned so calls can be
		// chained.
		if(params == null){
			params = new RequestParams();
		}
		params.addBodyParameter("versionCode", (AppUtils.getVersionCode(context))+"");
		params.addBodyParameter("deviceId",getDeviceId2(context));
		params.addBodyParameter("token", UserManager.getInstance(context).getUser().getAuthorkey());
		return  params;
	}	
	/**Returns the cached device id, reading it from or creating it in the internal storage file.*/
	public synchronized static String getDeviceId2(Context context) {
		// Synchronized on the class, so concurrent first calls cannot both generate and write the
		// file.
		if (deviceId == null) {
			// check if stored in internal storage
			File newFile = new File(context.getFilesDir(), DEVICE_ID_FILE_NAME);
			if (newFile.exists()) {
				LogUtils.d("getDeviceId(), newFile exist.");
				deviceId = readDeviceIdFile(context, newFile, true);
				// A file that exists but cannot be read or decrypted yields null, so a new id is
				// generated and overwrites it.
				if (TextUtils.isEmpty(deviceId)) {
					generateAndSaveDeviceId(context, newFile, true);
				}
			} else {
				LogUtils.d("getDeviceId(), newFile not exist.");
				generateAndSaveDeviceId(context, newFile, true);
			}
		}
		LogUtils.d("getDeviceId(), sDeviceId=" + deviceId);
		// Generation can fail and leave the cache null; callers then get "", and the next call
		// tries again.
		if (deviceId == null) {
			return "";
		} else {
			return deviceId;
		}
	}
	
	
	
	/**
	 * 
	 * Read device id.
	 */
	private static String readDeviceIdFile(Context context, File file, boolean encrypted) {
		// read from newFile
		String deviceId = null;
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");
			// Buffer is sized to the whole file, which is read in one go.
			byte[] deviceBytes = new byte[(int) randomAccessFile.length()];
			randomAccessFile.readFully(deviceBytes);
			if (encrypted) {
				// The file holds encrypt(id + packageName); removing the package name after
				// decrypting gives back the id.
				deviceId = AesUtils.decrypt(new String(deviceBytes)).replace(context.getPackageName(), "");
			} else {
				deviceId = new String(deviceBytes);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			} catch (Exception e2) {
			}
		}
		return deviceId;
	}
	
	private static void writeDeviceIdFile(Context context, String deviceId, File file, boolean encrypted) {
		// write to newFile
		FileOutputStream fileOutputStream = null;
		// An empty id is not written, so the file keeps whatever it held before or stays absent.
		if (!TextUtils.isEmpty(deviceId)) {
			try {
				// false truncates an existing file instead of appending.
				fileOutputStream = new FileOutputStream(file, false);
				String outData = deviceId;
				if (encrypted) {
					outData = AesUtils.encrypt(deviceId + context.getPackageName());
				}
				fileOutputStream.write(outData.getBytes());
			} catch (Exception e) {
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private static void generateAndSaveDeviceId(Context context, File file, boolean encrypted) {
		try {
			String imei = null;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			LogUtils.d("imei=" + imei);
			// Each candidate is kept only when matchesInvalidImeiPattern returns false; e.g. a
			// null IMEI and a CPU serial "0A1B" matching no pattern give the id "C0a1b".
			if (matchesInvalidImeiPattern(context, imei)) {
				String cpuSerial = getCpuSerial();
				if (cpuSerial != null) {
					cpuSerial = cpuSerial.toLowerCase();
				}
				if (matchesInvalidImeiPattern(context, cpuSerial)) {
					String sn = getSerialNumber();
					if (matchesInvalidImeiPattern(context, sn)) {
						String androidId = getAndroidId(context);
						if (matchesInvalidImeiPattern(context, androidId)) {
							if (matchesInvalidImeiPattern(context, androidId)) {
								String macAddress = getWifiMacAddress(context);
								if (matchesInvalidImeiPattern(context, macAddress)) {
									// Random last resort, so a new install or a lost file yields a
									// different id.
									imei = "U" + generateUuid();
								} else {
									imei = "M" + macAddress;
								}
							} else {
								imei = "I" + androidId;
							}
						} else {
							imei = "A" + androidId;
						}
					} else {
						imei = "S" + sn;
					}
				} else {
					imei = "C" + cpuSerial;
				}
			}
			// An accepted IMEI is stored as is, without a prefix letter.
			deviceId = imei;
			// An exception anywhere above skips both the assignment and the write, leaving the
			// cache unchanged.
			writeDeviceIdFile(context, deviceId, file, encrypted);
		} catch (Exception e) {
		}
	}

	/** Returns true if the value is empty or matches one of the patterns listed in the invalid IMEI asset. */
	private static boolean matchesInvalidImeiPattern(Context context, String value) {
		// Empty or null values count as invalid without opening the asset.
		boolean result = true;
		if (TextUtils.isEmpty(value)) {
			return result;
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(INVALID_IMEI_INDEX_FILE);
			BufferedReader in = null;
			if (inputStream != null) {
				in = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				boolean flag = false;
				while ((line = in.readLine()) != null) {
					try {
						// Every line is compiled as a regex and must match the whole value; a line
						// that fails to compile is skipped by the inner catch.
						Pattern pattern = Pattern.compile(line);
						flag = pattern.matcher(value).matches();
						if (flag) {
							// matched,break
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					in.close();
				}
				if (flag) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the asset cannot be opened or read, the value is accepted as valid.
			result = false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * mac address
	 */
	private static String getWifiMacAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				macAddress = info.getMacAddress();
				if (macAddress != null) {
					// Removes separators and lowercases, e.g. "AA:BB:CC:DD:EE:FF" becomes
					// "aabbccddeeff".
					macAddress = macAddress.replaceAll("-", "").replaceAll(":", "");
					macAddress = macAddress.toLowerCase();
				}
			} else {
				macAddress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("macAddress=" + macAddress);
		return macAddress;
	}

	/**
	 * Return pseudo unique ID
	 * 
	 * @return ID
	 */
	private static String getAndroidId(Context context) {
		String id = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				// Lowercased so the same id compares equal to the other lowercased sources.
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (id != null) {
					id = id.toLowerCase();
				}
			}
		} catch (Throwable th) {
			LogUtils.e(th.toString());
		}
		return id;
	}
	
	/**
	 * 获取手机唯一标识
	 * 
	 * @return 序列号
	 */
	private static String getSerialNumber() {
		String serial = null;
		try {
			if (Build.VERSION.SDK_INT >= 9) {
				final Class<?> c = Build.class;
				// Reads Build.SERIAL by reflection; on SDK levels below 9 the result stays null.
				final Field field = c.getField("SERIAL");
                serial = (String) field.get(null);
                if (serial != null) {
                    serial = serial.toLowerCase();
                }
			} else {
				serial = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("serial=" + serial);
		return serial;
	}

	/**
	 * 获取cpu信息
	 * 
	 * @return CPU序列号
	 */
	private static String getCpuSerial() {
		String cpuAddress = null;
		Process process = null;
		InputStreamReader ir = null;
		try {
			// Runs cat on /proc/cpuinfo and scans at most 99 lines of its output.
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String str = null;
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					str = str.toLowerCase();
					int start = str.indexOf("serial");
					int end = str.indexOf(":");
					// A line qualifies if it contains "serial" anywhere and has a colon after
					// position 0; "Serial\t: 0A1B" lowercases and trims to "0a1b".
					if (start > -1 && end > 0) {
						str = str.substring(end + 1);
						cpuAddress = str.trim();
						break;
					}
				} else {
					// Output ended before any serial line, so the method returns null.
					cpuAddress = null;
					break;
				}
			}
			if (ir != null) {
				ir.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ir != null) {
				try {
					ir.close();
				} catch (IOException e) {
				}
			}
			if (process != null) {
				// Always ends the child process, even after an exception.
				process.destroy();
			}
		}
		LogUtils.d("cpuAddress=" + cpuAddress);
		return cpuAddress;
	}

	/**
	 * generate UUID
	 */
	private static String generateUuid() {
		String result = null;
		try {
			UUID uuid = UUID.randomUUID();
			result = uuid.toString();
			// Leaves 32 lowercase hex characters, e.g. "123e4567-e89b-..." becomes
			// "123e4567e89b...".
			result = result.replaceAll("-", "").replace(":", "").toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
