/*
 * Static helpers that read device, network, package, process and time information from Android
 * system services and return plain strings, booleans or ints. Many of the device and network
 * lookups catch exceptions, log them through CrashHandler.getInstance().saveCatchLog with TAG and
 * fall back to an empty string, false or 0. Other helpers, such as getPhone, isBackground and
 * isAPPInstalled, let exceptions reach the caller. The class keeps no mutable state, so its
 * methods can be called in any order and from any thread that may use the given Context.
 */
package com.unicom.yiqiwo.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.unicom.yiqiwo.WOApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的功能类
 * 
 */
public class Util {

	/**
	 * Log tag that every saveCatchLog call in this class passes along with the caught exception.
	 */
	private static final String TAG = Util.class.getSimpleName();

	// 得到当前手机的标示，也就是IMEI号
	public static String getIMEI(Context context) {
		// Returns "" when the device id is null or when the lookup throws, for example because a
		// permission is denied.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imeiStr = tm.getDeviceId();
			if (imeiStr != null) {
				return imeiStr;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		return "";
	}

	// 获取当前手机的唯一表示，也就是手机号
	public static String getPhone(Context context) {

		String phoneStr = "";
		String tempStr = "";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may return null or a number with a country prefix, so the length check
		// below decides which branch runs.
		tempStr = tm.getLine1Number();

		// Keeps only the last 11 characters: a 14-character value with a 3-character prefix loses
		// that prefix. Shorter or null values fall through to the login fallback.
		if (tempStr != null && tempStr.length() >= 11) {
			// 取号码的后11位
			phoneStr = tempStr.substring(tempStr.length() - 11, tempStr.length());
		} else {
			// 获取不到手机号如果是用手机登录的，就用登录时候的手机号
			// 手机号登录
			if (WOApplication.getInstance().getUser_2().isLogined()) {
				String type = WOApplication.getInstance().getUser_2().getLoginType();
				// Only login types "1" and "5" reuse the trimmed login id. Any other type, or a
				// user who is not logged in, leaves the result as "".
				if ("1".equals(type) || "5".equals(type)) {
					return WOApplication.getInstance().getUser_2().getLoginId().trim();
				}
			}
		}

		return phoneStr;
	}

	// 判断字符串是否由数字组成并且长度是否等于11位
	public static boolean isNumberStr(String str) {
		// "[0-9]*" also matches the empty string, so the length check is what enforces exactly 11
		// digits. "12345678901" gives true and "1234567890a" gives false. str must not be null.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches() && str.length() == 11)
			return true;
		return false;
	}

	// 判断当前手机有无网络
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			try {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				// A null NetworkInfo means there is no active network, so the method reports
				// false.
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
				CrashHandler.getInstance().saveCatchLog(TAG, e);
			}
		}
		return false;
	}

	// 判断当前是否是WIFI网络
	public static boolean isUsingWifi(Context context) {
		boolean wifiState = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Reads the Wi-Fi interface itself, not the active network. A null NetworkInfo throws
			// here, is caught and leaves the result false.
			wifiState = wifiInfo.isConnected();

		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		return wifiState;
	}

	// 判断当前是否是通过3G上网
	public static boolean isUsing3G(Context context) {
		boolean is3G = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Any connected mobile-type network gives true, whatever its generation.
			is3G = info.isConnected();
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		return is3G;
	}

	// 获取当前网络类型：WIFI、2G、3G或4G
	public static String getNetworkType(Context mContext) {
		// Result codes: "01" Wi-Fi, "02" the 2G subtypes, "03" the 3G subtypes or the named 3G
		// fallbacks, "04" subtype 13, and "05" for an unmatched mobile subtype or any exception.
		// The "05" set here is at once replaced by "", so a missing or disconnected network, or a
		// connected type other than Wi-Fi and mobile, returns "".
		String strNetworkType = "05";
		try {
			strNetworkType = "";
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					strNetworkType = "01";
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String nwName = networkInfo.getSubtypeName();
					WOLog.e("wonetwork", "wonetwork getSubtypeName : " + nwName);
					int networkType = networkInfo.getSubtype();
					switch (networkType) {
					// 2g的情况
					case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
					case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
					case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
					case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
					case TelephonyManager.NETWORK_TYPE_IDEN:
						strNetworkType = "02";
						break;
					// 3g的情况
					case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
					case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
					case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
					case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
					case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
					case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
					case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
						strNetworkType = "03";
						break;
					// 4g的情况
					case 13:
						strNetworkType = "04";
						break;
					// Unknown subtype numbers are matched by subtype name, ignoring case, so
					// "wcdma" still maps to "03". A null name throws, and the catch block below
					// turns that into "05".
					default:
						// 2g、3g和4g之外其他的情况
						if (nwName.equalsIgnoreCase("TD-SCDMA")
								|| nwName.equalsIgnoreCase("WCDMA")
								|| nwName.equalsIgnoreCase("CDMA2000")) {
							strNetworkType = "03";
						} else {
							strNetworkType = "05";
						}
						break;
					}
					WOLog.e("wonetwork",
							"wonetwork getSubtype : " + Integer.valueOf(
									networkType).toString());
				}
			}
		} catch (Exception e) {
			strNetworkType = "05";
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		WOLog.e("wonetwork", "wonetwork Type : " + strNetworkType);
		return strNetworkType;
	}

	// 获取当前时间（yyyy-MM-dd HH:mm:ss）
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe. It
		// uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	// 获取当前时间（HH:mm）
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentHour() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	// 获取之前或之后几天的日期
	@SuppressLint("SimpleDateFormat")
	public static String getDate(int dayDiff) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries across month and year boundaries, so 0 gives today and -1 gives
		// yesterday, always as eight digits in yyyyMMdd form.
		calendar.add(Calendar.DATE, dayDiff);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(calendar.getTime());
		return date;
	}

	// 获取安装包的渠道信息
	public static String getChannelInfo(Context context) {
		String channel = "";
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getApplicationContext().getPackageName();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// Bundle.getString returns null when the key is absent, so the result can be null
				// here. It is "" only when there is no metadata at all or the package lookup
				// fails.
				channel = info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			channel = "";
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		return channel;
	}

	// 获取App版本信息
	public static String getAppVersionInfo(Context context) {
		String versionInfo = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionInfo = pi.versionName;
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		// versionName may be unset in the manifest, so null is turned into "" before returning.
		if (versionInfo == null) {
			versionInfo = "";
		}

		return versionInfo;
	}

	// 获取App版本号
	public static int getAppVersionNumber(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// The result stays 0 whenever the package lookup throws.
			versionCode = pi.versionCode;
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		return versionCode;
	}

	// 获取手机的型号信息
	public static String getMobileModel() {
		String model = "";
		try {
			model = android.os.Build.MODEL;
			if (model == null || "".equals(model)) {
				model = "";
			}
		} catch (Exception e) {
			model = "";
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}

		return model;
	}

	// 获取手机的系统信息
	public static String getSystemInfo() {
		String system = "";
		try {
			system = android.os.Build.VERSION.RELEASE;
			if (system == null || "".equals(system)) {
				system = "";
			}
		} catch (Exception e) {
			system = "";
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}

		return system;
	}

	// 获取跳转到第三方的URL
	public static String getAPPClientUrl(String temp) {
		// The suffix is appended with no separator, so the caller must pass a string that already
		// ends in "?" or "&".
		String client_url = temp + "from=17woclient";
		return client_url;
	}

	/**
	 * 验证手机格式
	 * @param phone
	 * @return 
	 */
	public static boolean isPhone(String phone) {
		// Accepts an optional prefix of 0, 86 or 17951, then one of the listed three-digit mobile
		// prefixes, then exactly eight more digits. For example, 86 followed by an 11-digit number
		// starting with 138 matches. phone must not be null.
		String reg = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
		boolean status = false;
		if(phone.matches(reg)){
			status = true;
		}
		return status;
	}
	
	/**
	 * 显示一位小数
	 * @param values
	 * @return
	 */
	public static String getFloatToString(float values) {
		// Always keeps one decimal place and at least one integer digit: 3.14159f gives "3.1", 12f
		// gives "12.0" and 0.4f gives "0.4".
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String temp = fnum.format(values);
		return temp;
	}

	/**
	 * 是否在后台运行
	 */
	public static boolean isBackground(Context context) {
		boolean mainThread = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// The first process whose name equals the package name decides the result. The method
		// returns true only when that process is found and is not at foreground importance, and
		// false when no such process is listed.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					mainThread = true;
				}
				break;
			}

		}
		return mainThread;
	}
	
	public static Intent getAPPIntent(Context context, String pN) {
		Intent resultIntent = new Intent();
		final PackageManager packageManager = context.getPackageManager();
		// The new Intent created above is discarded. getLaunchIntentForPackage returns null when
		// the package has no launchable activity, and the caller receives that null.
		resultIntent = packageManager.getLaunchIntentForPackage(pN);
		if (resultIntent != null) {
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return resultIntent;
	}
	
	/**
	 * 检查其他APP是否安装
	 * @param context
	 * @param pkN
	 * @return
	 */
	public static boolean isAPPInstalled(Context context, String pkN) {
		// Linear scan with an exact package-name match. The flag also lists packages that were
		// uninstalled but kept their data.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pInfo2 : pInfo) {
			String packageName = pInfo2.packageName;
			if (pkN.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stops a web view, takes it out of its parent and destroys it, so a closed screen leaves no
	 * page running. A null web view is ignored.
	 */
	public static void destroyWebView(com.tencent.smtt.sdk.WebView webView) {
		if (webView != null) {
			webView.stopLoading();
			if (webView.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
		}
	}

	//是否Debug模式
	public static final boolean IS_DEBUG = false;
}
