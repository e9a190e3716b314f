/*
 * A process-wide cache that loading code fills. Every instance method is synchronized, so threads
 * see consistent maps. Apps are indexed by id in mApps and grouped per module in mLists.
 * putAppList writes both, so getAppInfo finds any app a list loaded. Welcomes, hot words, banners
 * and upgrades are stored and returned as the same list objects, unlike getAppList.
 */
package com.velvotia.appstore.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the managers loaded: apps by id, app lists by module, ads, banners, hot words, upgrades.
 */
public class DataPool {

	private static DataPool mThis;

	private final HashMap<String, AppInfo> mApps = new HashMap<String, AppInfo>();
	private final HashMap<String, ArrayList<AppInfo>> mLists = new HashMap<String, ArrayList<AppInfo>>();
	private ArrayList<Welcome> mWelcomes;
	private ArrayList<Banner> mBanners = new ArrayList<Banner>();
	private ArrayList<String> mHotwords = new ArrayList<String>();
	private ArrayList<AppUpgradeInfo> mUpgrades = new ArrayList<AppUpgradeInfo>();

	public static synchronized DataPool getInstance() {
		if (mThis == null) {
			mThis = new DataPool();
		}
		return mThis;
	}

	public synchronized AppInfo getAppInfo(String id) {
		return mApps.get(id);
	}

	public synchronized void putAppInfo(AppInfo info) {
		mApps.put(info.id, info);
	}

	/** Page 1 replaces the module's list, later pages are appended. */
	public synchronized void putAppList(String module, int page, ArrayList<AppInfo> apps) {
		ArrayList<AppInfo> list = mLists.get(module);
		// Page 1, 0 or below, or an unseen module starts a fresh list; page 2 appends. A repeated
		// id is listed twice, and mApps keeps the last one.
		if (list == null || page <= 1) {
			list = new ArrayList<AppInfo>();
			mLists.put(module, list);
		}
		for (AppInfo info : apps) {
			mApps.put(info.id, info);
			list.add(info);
		}
	}

	public synchronized ArrayList<AppInfo> getAppList(String module) {
		ArrayList<AppInfo> list = mLists.get(module);
		// Returns a copy, and an empty list rather than null for an unknown module.
		return list == null ? new ArrayList<AppInfo>() : new ArrayList<AppInfo>(list);
	}

	public synchronized ArrayList<Welcome> getWelcomes() {
		// null until setWelcomes is called.
		return mWelcomes;
	}

	public synchronized void setWelcomes(ArrayList<Welcome> welcomes) {
		mWelcomes = welcomes;
	}

	public synchronized void setBanners(ArrayList<Banner> banners) {
		mBanners = banners;
	}

	public synchronized ArrayList<String> getHotwords() {
		return mHotwords;
	}

	public synchronized void setHotwords(ArrayList<String> hotwords) {
		mHotwords = hotwords;
	}

	public synchronized void setUpgrades(ArrayList<AppUpgradeInfo> upgrades) {
		mUpgrades = upgrades;
	}
}
