/*
 * Loads the splash ads (welcomes) and the banners through the shared loader, each replacing its
 * list in DataPool. It also converts times in the yyyy-MM-dd HH:mm:ss form to and from epoch
 * milliseconds.
 */
package com.velvotia.appstore.manager;

import com.google.gson.reflect.TypeToken;
import com.velvotia.appstore.data.Banner;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.data.Welcome;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Splash ads and banners.
 */
public class BusinessManager extends BaseManager {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static BusinessManager mThis;

	public static synchronized BusinessManager getInstance() {
		if (mThis == null) {
			mThis = new BusinessManager();
		}
		return mThis;
	}

	/** Returns the ads already loaded (or null) and fetches them again. */
	public ArrayList<Welcome> loadAd(ManagerCallback cb) {
		// The snapshot is taken before the fetch starts, so the caller gets what was stored
		// earlier, and the callback later signals that the new list is in DataPool.
		ArrayList<Welcome> cached = DataPool.getInstance().getWelcomes();
		load("ad", DATA_TYPE_AD, "ads", null, null, 1, new Store() {
			@Override
			public int store(JSONObject json) {
				ArrayList<Welcome> list = GSON.fromJson(json.optString("welcomes", "[]"), new TypeToken<ArrayList<Welcome>>() {
				}.getType());
				DataPool.getInstance().setWelcomes(list);
				return list.size();
			}
		}, cb);
		return cached;
	}

	public void loadBanners(ManagerCallback cb) {
		load("banner", DATA_TYPE_BANNER, "banners", null, null, 1, new Store() {
			@Override
			public int store(JSONObject json) {
				ArrayList<Banner> list = GSON.fromJson(json.optString("banners", "[]"), new TypeToken<ArrayList<Banner>>() {
				}.getType());
				DataPool.getInstance().setBanners(list);
				return list.size();
			}
		}, cb);
	}

	/**
	 * Parsed in the device's default time zone; text that does not match the pattern throws
	 * ParseException. A new formatter per call means no formatter is shared between threads.
	 */
	public static long parseTimeString(String time) throws ParseException {
		return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
	}

	public static String getNowTimeString() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}
}
