/*
 * Holds the request path shared by the catalogue, business and search managers. load runs the
 * request on the background pool, lets a Store put the parsed answer into DataPool, then posts
 * success or failure to the main thread. The data are stored before the callback runs, so a
 * callback can read them from DataPool under its module key.
 */
package com.velvotia.appstore.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvotia.appstore.conn.ServerConn;
import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.utils.AsynTaskManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads from the server on a background thread and reports to a ManagerCallback on the main
 * thread.
 */
abstract class BaseManager {

	/**
	 * Data types passed back to callbacks, so one callback can tell which kind of load answered.
	 */
	public static final int DATA_TYPE_APPS = 1;
	public static final int DATA_TYPE_DETAIL = 2;
	public static final int DATA_TYPE_AD = 3;
	public static final int DATA_TYPE_BANNER = 4;
	public static final int DATA_TYPE_HOTWORD = 5;
	public static final int DATA_TYPE_UPGRADE = 6;
	public static final int ERROR_NETWORK = 1;

	static final Gson GSON = new Gson();

	interface Store {
		/** Keeps the answer in DataPool and returns the number of items. */
		int store(JSONObject json) throws Exception;
	}

	/**
	 * Pairs up alternating keys and values in order; an odd trailing key is dropped, so
	 * params("a", "1", "b") gives {a=1}. The map is writable, which loadApps needs.
	 */
	static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	static void load(final String module, final int dataType, final String api, final Map<String, String> params,
			final String body, final int page, final Store store, final ManagerCallback cb) {
		AsynTaskManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = ServerConn.request(api, params, body);
					final int num = store.store(json);
					// An answer without an end field counts as the last page.
					final boolean end = json.optBoolean("end", true);
					if (cb != null) {
						AsynTaskManager.post(new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(module, dataType, page, num, end);
							}
						});
					}
				} catch (final Exception e) {
					// Any exception, from the request, the parse or the Store, is reported as
					// ERROR_NETWORK with code -1; a null message becomes the text "null". With no
					// callback the stored data stay, and nothing is reported.
					if (cb != null) {
						AsynTaskManager.post(new Runnable() {
							@Override
							public void run() {
								cb.onFailure(module, ERROR_NETWORK, e, -1, String.valueOf(e.getMessage()));
							}
						});
					}
				}
			}
		});
	}

	/**
	 * A missing apps field parses as an empty list.
	 */
	static ArrayList<AppInfo> apps(JSONObject json) {
		String list = json.optString("apps", "[]");
		return GSON.fromJson(list, new TypeToken<ArrayList<AppInfo>>() {
		}.getType());
	}

	/** Loads an app list into DataPool under module. */
	static void loadApps(final String module, String api, Map<String, String> params, final int page, ManagerCallback cb) {
		// Adds the page to the caller's map, so the map must be writable.
		params.put("page", String.valueOf(page));
		load(module, DATA_TYPE_APPS, api, params, null, page, new Store() {
			@Override
			public int store(JSONObject json) {
				ArrayList<AppInfo> apps = apps(json);
				DataPool.getInstance().putAppList(module, page, apps);
				return apps.size();
			}
		}, cb);
	}
}
