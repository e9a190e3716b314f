/*
 * A lazily created singleton holding the module's context, the current user id, and a list of
 * runnables that callers add to. Until init or setApplicationContext runs, getAppContext returns
 * null and getAppVersionName returns "".
 */
package com.velvotia.appstore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.velvotia.appstore.conn.behavior.DeviceInfo;
import com.velvotia.appstore.download.DownloadManager;
import com.velvotia.appstore.utils.Properties;

import java.util.ArrayList;

/**
 * Process-wide state of the app-store module: the application context, the user, the welcome
 * listeners.
 */
public class AppStoreWrapperImpl {

	private static AppStoreWrapperImpl mThis;

	private Context mContext;
	private String mUserId;
	public ArrayList<Runnable> mWelcomeGoneRunnables = new ArrayList<Runnable>();

	/**
	 * synchronized so simultaneous first calls create only one instance.
	 */
	public static synchronized AppStoreWrapperImpl getInstance() {
		if (mThis == null) {
			mThis = new AppStoreWrapperImpl();
		}
		return mThis;
	}

	public void setApplicationContext(Context context) {
		// Keeps the application context in place of an activity, falling back to the given context
		// when it is null.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Properties.init(mContext);
	}

	/** Context, device record, and the downloads kept from earlier runs. */
	void init(Context context) {
		setApplicationContext(context);
		// Records the Android id, package, SDK level and model. It must follow
		// setApplicationContext because it reads mContext.
		DeviceInfo.setDeviceInfo(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID),
				mContext.getPackageName(), Build.VERSION.SDK_INT, Build.MODEL);
		DownloadManager.getInstance().getProvider().loadOldJobs();
	}

	public Context getAppContext() {
		return mContext;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getAppVersionName() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// A null version or any lookup failure yields "", so the value can go straight into a
			// query.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
