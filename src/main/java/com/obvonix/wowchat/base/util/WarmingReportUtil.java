/*
 * Packs error details and device context into a JSON string, wraps it in an Exception and passes
 * it to a_2.a. It also sends a "register" event with the account through another a_2.a overload.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.os.Build;

import com.k.a.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONObject;

public class WarmingReportUtil {

    /**
     * 上报错误信息
     *
     * @param key     具体函数名
     */
    public static void reportError(Context context, String key, String error) {
        try {
            JSONObject jsonObject = new JSONObject();
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // Takes a fixed stack frame to name the calling class and method, so calling
            // reportError through another helper shifts which frame this is.
            StackTraceElement current = elements[3];
            String className = "Class name " + current.getClassName() + " method name is " + current.getMethodName() + " key is " + key;
            // A null context is allowed here: package and network become "unknown". The time uses
            // the device's default time zone.
            String network = context == null ? "unknown" : StorageUtil.getNetworkType(context).name();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            String time = format.format(new Date(System.currentTimeMillis()));
            jsonObject.put("package", context == null ? "unknown" : context.getPackageName());
            jsonObject.put("account", AppCommonUtil.UserInformation.getAccount());
            jsonObject.put("network", network);
            jsonObject.put("time", time);
            jsonObject.put("os", Build.VERSION.RELEASE);
            jsonObject.put("phone", Build.MODEL);
            jsonObject.put("CAM", className);
            jsonObject.put("ERROR", error);
            a_2.a(context, new Exception(jsonObject.toString()));
        } catch (Exception error_) {
            // Failures while building the report are only logged, so callers need no try block.
            LogUtil.e("report error", error_);

        }
    }


    public static void eventReport(Context context, String account) {
        // Unlike reportError, this needs a non-null context, since getPackageName is called
        // directly.
        String applicationId = context.getPackageName();
        String eventId = "register";
        Map<String, String> map = new HashMap<>();
        map.put("账号", account);
        a_2.a(context, applicationId, eventId, map);
    }
}
