/*
 * Static helpers for the OS version, network state, the app's own package version, phone and
 * number checks, URL prefixing and time parsing. The network methods share activeNetwork and treat
 * a missing ConnectivityManager or a disconnected network as no network. Both version getters go
 * through packageInfo, which turns a failed lookup into null.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机、网络、版本相关工具
 */
public class PhoneUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is reported as "wifi". Any other connected type uses the system type name in lower
        // case, so "MOBILE" becomes "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : String.valueOf(info.getTypeName()).toLowerCase(Locale.ROOT);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 0 无网络, 1 移动网络, 2 wifi */
    public static int getConnectStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as ethernet, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    public static String getCurrentApnName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Returns whatever getExtraInfo holds, or empty text when it is null. Nothing here checks
        // that the network is mobile.
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // A failed lookup gives null, which the two getters turn into "" and 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isValidPhone(String phone) {
        // Exactly 11 digits, starting with 1 and with a second digit from 3 to 9. A string
        // starting "15" passes, while one starting "12" or one with 10 digits fails.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isNumeric(String str) {
        // An optional leading minus followed by one or more digits; a plus sign, spaces and
        // decimal points do not match.
        return !TextUtils.isEmpty(str) && Pattern.matches("^-?\\d+$", str);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** 补全协议头 */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** 时间转为秒: 数字 (秒或毫秒) 或 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd"; 无法解析时为 0 */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (isNumeric(time)) {
            long t = Long.parseLong(time);
            // Values above 100000000000 are taken as milliseconds: 1500000000000 becomes
            // 1500000000, while 1500000000 stays as it is. Negative numbers pass through
            // unchanged.
            return t > 100000000000L ? t / 1000 : t;
        }
        // Tried in order, and the first that parses wins. Input with seconds matches the first
        // pattern, and a date-only string fails the first two and matches the third.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                // Parsed in the device's default time zone; Locale.CHINA sets only the locale.
                return new SimpleDateFormat(p, Locale.CHINA).parse(time).getTime() / 1000;
            } catch (Exception ignored) {
            }
        }
        // Text that no pattern parses gives 0, the same as empty input.
        return 0;
    }
}
