/*
 * Keeps the signed-in user's profile and flags in memory and mirrors each change to a
 * PreferenceStore named "wo_user_info". The constructor loads every field once, passing the login
 * type, user key and phone through CryptoUtils2.decrypt. Each setter normalises its argument,
 * writes the store and then sets the field. getLocal and getSessionId are the only getters that go
 * back to the store, and only when the cached value is null or empty. logout resets fields through
 * the same setters so memory and store change together.
 */
package com.unicom.yiqiwo.bean.sp;

import android.content.Context;

import com.unicom.yiqiwo.utils.ActivityCollector;
import com.unicom.yiqiwo.utils.CryptoUtils2;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.utils.PreferenceStore;

public class UserInfo {

    private String userId;
    private String loginType;
    private String userKey;
    private boolean isLogined;
    private String userPhone;
    private String userNickName;
    private String userAvatar;
    private int userLevel;
    private int userExp;
    private int userExpTotal;
    private boolean isDistribute;
    private boolean isShare;
    private String sessionId;

    private PreferenceStore sharedPreferencesUtils;

    private String local;

    private boolean isFirstInstall;

    private boolean isOtherProvinces;

    /**
     * 是否非本省
     */
    public boolean isOtherProvinces() {
        return isOtherProvinces;
    }

    /**
     * 设置是否非本省
     */
    public void setOtherProvinces(boolean isOtherProvinces) {
        this.isOtherProvinces = isOtherProvinces;
        sharedPreferencesUtils.put("isOtherProvinces",isOtherProvinces);
    }

    /**
     * Each key is read with a default for when it is absent. If any read, cast or decrypt throws,
     * loading stops there: fields already read keep their values, later ones stay at Java defaults
     * (null, 0, false), and loginType and isLogined are forced to "0" and false.
     */
    public UserInfo(Context context) {
        sharedPreferencesUtils = new PreferenceStore(context, "wo_user_info");
        try {
            userId = (String) sharedPreferencesUtils.get("login_id", "");
            loginType = CryptoUtils2.decrypt((String) sharedPreferencesUtils.get("login_type", ""));
            if ("".equals(loginType)) {
                loginType = "0";
            }
            userKey = CryptoUtils2.decrypt((String) sharedPreferencesUtils.get("login_user_key", ""));
            isLogined = (boolean) sharedPreferencesUtils.get("login_status", false);
            isDistribute = (boolean) sharedPreferencesUtils.get("user_distribute", false);
            isShare = (boolean) sharedPreferencesUtils.get("user_share", false);
            userPhone = CryptoUtils2.decrypt((String) sharedPreferencesUtils.get("user_device_id", ""));
            // The nickname falls back to the phone decrypted just above, so this read must stay
            // after that line.
            userNickName = (String) sharedPreferencesUtils.get("user_nickname", userPhone);
            userAvatar = (String) sharedPreferencesUtils.get("user_avatar", "");
            userLevel = (int) sharedPreferencesUtils.get("user_level", 0);
            userExp = (int) sharedPreferencesUtils.get("user_exp", 0);
            userExpTotal = (int) sharedPreferencesUtils.get("user_total", 0);

            sessionId = (String) sharedPreferencesUtils.get("session_id", "");

            local = (String) sharedPreferencesUtils.get("local", "");
            // Defaults to true, so a store without this key counts as a first install until
            // setIsFirstInstall(false) is called.
            isFirstInstall = (boolean) sharedPreferencesUtils.get("first_install", true);
            isOtherProvinces=(boolean)sharedPreferencesUtils.get("isOtherProvinces",false);
        } catch (Exception e) {
            loginType = "0";
            isLogined = false;
            ActivityCollector.getInstance().logError("user", e);
        }
    }


    public String getLocal() {
        // Re-reads the store when the cached value is null or empty, so a field left null by a
        // failed constructor load is filled on first access.
        if(local==null||local.equals("")){
            local=(String) sharedPreferencesUtils.get("local", "");
        }
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
        sharedPreferencesUtils.put("local",local);
    }

    public boolean getIsFirstInstall() {
        return isFirstInstall;
    }

    public void setIsFirstInstall(boolean isFirstInstall) {
        this.isFirstInstall = isFirstInstall;
        sharedPreferencesUtils.put("first_install",isFirstInstall);
    }

    public String getSessionId() {
        if(sessionId==null||sessionId.equals("")){
            sessionId=(String) sharedPreferencesUtils.get("session_id", "");
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        sharedPreferencesUtils.put("session_id",sessionId);
    }

    public String getUserId() {
        // Null is turned into "" and cached, so callers never get null here; the store is not
        // consulted.
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    public void setUserId(String userId) {
        // A store failure is only logged and the field is still updated, so memory and store can
        // disagree until the next successful write.
        try {
            sharedPreferencesUtils.put("login_id", userId);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("userId", e);
        }
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        // Null becomes "" before encryption; if that value decrypts back to empty on the next
        // load, the constructor reads it as "0".
        if (loginType == null) {
            loginType = "";
        }
        try {
            sharedPreferencesUtils.put("login_type", CryptoUtils2.encrypt(loginType));
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.loginType = loginType;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        // This write is not guarded, so a store failure reaches the caller before the field
        // changes.
        sharedPreferencesUtils.put("login_status", logined);
        isLogined = logined;
    }

    /**
     * 登出并清空用户信息
     */
    public void logout() {
        // setLogined, setDistribute, setShare, setSessionId and setOtherProvinces do not catch
        // store failures, so an exception in one skips every reset after it. userKey, local and
        // the first-install flag keep their values, and the level resets to 1 rather than 0.
        try {
            setLogined(false);
            setUserId("");
            setLoginType("0");
            setDistribute(false);
            setShare(false);
            setUserPhone("");
            setUserNickName("");
            setUserAvatar("");
            setUserExp(0);
            setUserExpTotal(0);
            setUserLevel(1);
            this.setSessionId("");
            this.setOtherProvinces(false);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        if (userKey == null) {
            userKey = "";
        }
        try {
            // An empty key is kept in memory only; the store keeps the key saved before, which the
            // constructor would load again.
            if (!"".equals(userKey)) {
                sharedPreferencesUtils.put("login_user_key", CryptoUtils2.encrypt(userKey));
            }
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userKey = userKey;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        // Any value PhoneUtils.isPhoneNumber rejects is saved as "", and the phone is stored
        // encrypted under the user_device_id key.
        if (userPhone == null || !PhoneUtils.isPhoneNumber(userPhone)) {
            userPhone = "";
        }
        try {
            sharedPreferencesUtils.put("user_device_id", CryptoUtils2.encrypt(userPhone));
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userPhone = userPhone;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        if (userNickName == null) {
            userNickName = "";
        }
        try {
            sharedPreferencesUtils.put("user_nickname", userNickName);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userNickName = userNickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        if (userAvatar == null) {
            userAvatar = "";
        }
        try {
            sharedPreferencesUtils.put("user_avatar", userAvatar);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userAvatar = userAvatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        // Negative values clamp to 0, e.g. setUserLevel(-3) saves 0; there is no upper bound.
        // setUserExp and setUserExpTotal clamp the same way.
        if(userLevel < 0){
            userLevel = 0;
        }
        try {
            sharedPreferencesUtils.put("user_level", userLevel);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userLevel = userLevel;
    }

    public int getUserExp() {
        return userExp;
    }

    public void setUserExp(int userExp) {
        if(userExp < 0){
            userExp = 0;
        }
        try {
            sharedPreferencesUtils.put("user_exp", userExp);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userExp = userExp;
    }

    public int getUserExpTotal() {
        return userExpTotal;
    }

    public void setUserExpTotal(int userExpTotal) {
        if(userExpTotal < 0){
            userExpTotal = 0;
        }
        try {
            sharedPreferencesUtils.put("user_total", userExpTotal);
        } catch (Exception e) {
            ActivityCollector.getInstance().logError("user", e);
        }
        this.userExpTotal = userExpTotal;
    }

    public boolean isDistribute() {
        return isDistribute;
    }

    public void setDistribute(boolean distribute) {
        sharedPreferencesUtils.put("user_distribute", distribute);
        isDistribute = distribute;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        sharedPreferencesUtils.put("user_share", share);
        isShare = share;
    }
}
