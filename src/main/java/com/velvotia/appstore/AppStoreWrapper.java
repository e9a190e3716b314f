package com.velvotia.appstore;

import android.content.Context;

import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.view.activity.SearchResultActivity;

/**
 * The host app's entry to the app-store module.
 */
public class AppStoreWrapper {

	/** The action of the downloads screen (download.DownloadActivity). */
	public static final String ACTION_DOWNLOAD = "com.velvotia.appstore.action.DOWNLOAD_MANAGER";

	public interface AppUpgradeCountListener {
		void appUpgradeCount(int count);
	}

	public AppStoreWrapper(Context context) {
		AppStoreWrapperImpl.getInstance().init(context);
	}

	/** The user the store's requests and reports are made for. */
	public void setUserId(String userId) {
		AppStoreWrapperImpl.getInstance().setUserId(userId);
	}

	/** Asks the server how many installed apps can be upgraded; the listener gets the count. */
	public void setAppUpgradeCountListener(AppUpgradeCountListener listener) {
		AppManager.getInstance().checkUpgrade(listener);
	}

	public void setWelcomeGoneRunnable(Runnable runnable) {
		AppStoreWrapperImpl.getInstance().mWelcomeGoneRunnables.add(runnable);
	}

	public String getDownloadActivityIntentAction() {
		return ACTION_DOWNLOAD;
	}

	public void startSearchResultActivity(Context context, String keyword) {
		SearchResultActivity.start(context, keyword);
	}
}
