/*
 * Central app configuration kept as a single instance. `initInstance` builds it once: it stores
 * the `Context` in a static field, creates the cache directory and initialises `AppCommonUtil`.
 * Account data is stored in two `SharedPreferences` files: one for account and password, one for
 * the separate id. The static lists and flags are shared state that any class can read or replace.
 * Logout clears in-memory user data, resets the SDK account, cancels a notification and finishes
 * the given activity. The lookup helpers hand each search to `ContactModule`.
 */
package com.obvonix.wowchat.base.data;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.contact.ContactModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.a.a.a.BaseConfig;
import org.a.b.b.StorageUtil;

public class ChatConfig extends BaseConfig {

    public static final String USER_ACCOUNT = "USER_ACCOUNT";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_FREE_PP_ID = "USER_FREE_PP_ID";
    /**
     * Name of the preferences file that holds account and password; `USER_FREE_PP_ID` serves as
     * both file name and key for its own value.
     */
    private static final String USER_INFO = "USER_INFO";

    private static ChatConfig chatConfig = null;
    /**
     * Static, and set only by the private constructor, so `getContext` returns null until
     * `initInstance` has run; `ChatFrogDb.getInstance` reads it from here.
     */
    private static Context context = null;

    public static boolean hasOrderedBusiness = false;

    public static boolean ifGetInfoSuccess = true;
    private String CachePath = null;


    public static ArrayList<ContactInfo> contactList = null;
    public static ArrayList<FreePpContactInfo> freeppContactList = null;
    public static ArrayList<PhoneNumberInfo> numberList = null;

    private ChatConfig(Context context) {
        this.context = context;
        init();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Only the first call creates the instance; later calls keep the first context and ignore
     * their argument.
     */
    public static void initInstance(Context context) {
        if (chatConfig == null) {
            chatConfig = new ChatConfig(context);
        }
    }

    /**
     * `mkdirs` runs only when the directory is missing, so repeated starts reuse the same cache
     * path.
     */
    private void init() {
        CachePath = StorageUtil.getBaseDir(context);

        File file = new File(CachePath);
        if (!file.exists())
            file.mkdirs();

        AppCommonUtil.initInstance(context);
    }

    public String getCachePath() {
        return CachePath;
    }

    public static ChatConfig getChatConfig() {
        return chatConfig;
    }

    /**
     * `apply` queues the write and returns at once, so a read straight afterwards still sees the
     * new values through the same preferences object.
     */
    public void setAccountInfo(String account, String password) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_ACCOUNT, account);
        editor.putString(USER_PASSWORD, password);
        editor.apply();
    }

    public void setAccountFreeppId(String account) {
        SharedPreferences sp = context.getSharedPreferences(USER_FREE_PP_ID,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_FREE_PP_ID, account);
        editor.apply();

    }

    public String getAccountFreeppId() {
        SharedPreferences sp = context.getSharedPreferences(USER_FREE_PP_ID,
                Context.MODE_PRIVATE);
        // Returns an empty string when no id has been saved.
        return sp.getString(USER_FREE_PP_ID, "");
    }

    /**
     * The map always has exactly the two keys; a missing value comes back as an empty string, not
     * null.
     */
    public HashMap<String, String> getAccountInfo() {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(USER_ACCOUNT, sp.getString(USER_ACCOUNT, ""));
        map.put(USER_PASSWORD, sp.getString(USER_PASSWORD, ""));
        return map;
    }

    /**
     * Session data is cleared before the SDK account is reset and before the activity is finished.
     */
    public void userLogout(Activity activity) {
        AppCommonUtil.SecretInformation.cleanSecretInformation();
        AppCommonUtil.UserInformation.setUserInfo(null);

        FreeppSDK.getInstance().resetCurrentAccount(false);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);// 取消通知栏

        Intent intent = new Intent();
        activity.sendBroadcast(intent);
        activity.finish();
    }

    /**
     * Despite the name, this returns the matching contact record from the contact provider rather
     * than a boolean.
     */
    public static FreePpContactInfo isFreeppIdInList(String freePpId) {
        return ContactModule.getInstance().getDataProvider().getFreePpContactByFreePpId(freePpId);
    }

    public static  FreePpContactInfo isNumberIdInList(String account) {

        FreePpContactInfo dto = ContactModule.getInstance().getFreePpContactByPhone(account);
        return dto;
    }

    public static FreePpContactInfo isAccountInList(String account) {

        return ContactModule.getInstance().getFreePpContactByAccount(account);
    }

}
