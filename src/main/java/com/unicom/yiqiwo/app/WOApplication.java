/*
 * onCreate runs the parent's setup, then stores this instance, gives UiUtils and AppHelper the
 * application context and opens one database session; until then getInstance and getDaoSession
 * return null. Login data is kept in userData, while UserInfo and LocationClient are built on
 * first request and then kept. The flags and currentUrl are plain fields with no logic.
 */
package com.unicom.yiqiwo.app;

import com.baidu.location.LocationClient;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.sp.UserInfo;
import com.unicom.yiqiwo.db.DaoMaster;
import com.unicom.yiqiwo.db.DaoSession;
import com.unicom.yiqiwo.web.UrlConstants;

/**
 * 当前版本的Application: 继承老版本的 WOApplication, 一个实例同时服务两个版本的 getInstance()
 */
public class WOApplication extends com.unicom.yiqiwo.WOApplication {
    /**
     * Set in onCreate and static, so code without a Context can reach the application.
     */
    private static WOApplication instance;
    /**
     * One greenDAO session over the writable database, shared by the whole process.
     */
    private static DaoSession daoSession;

    private UserInfo userInfo;
    private UserData userData;
    private LocationClient locationClient;

    private boolean active;
    private boolean paused;
    private boolean initialized;
    /**
     * Starts true; only setFirstLaunch changes it.
     */
    private boolean firstLaunch = true;
    private String currentUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UiUtils.context = getApplicationContext();
        AppHelper.context = getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, UrlConstants.DATABASE_NAME);
        // getWritableDb opens or creates the database on the main thread during startup.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static WOApplication getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Built on first use with this application as its context, then kept for the life of
            // the process.
            userInfo = new UserInfo(this);
        }
        return userInfo;
    }

    /** 未登录时为 null */
    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public LocationClient getLocationClient() {
        if (locationClient == null) {
            // Created on first request with the application context, so it holds no activity.
            locationClient = new LocationClient(getApplicationContext());
        }
        return locationClient;
    }

    public boolean getActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean getPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    public boolean getInitialized() { return initialized; }

    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    public boolean getFirstLaunch() { return firstLaunch; }

    public void setFirstLaunch(boolean firstLaunch) { this.firstLaunch = firstLaunch; }

    public String getCurrentUrl() { return currentUrl; }

    public void setCurrentUrl(String currentUrl) { this.currentUrl = currentUrl; }
}
