/*
 * Loads hot words into DataPool and runs keyword searches as app-list loads, both through the
 * shared loader in BaseManager.
 */
package com.velvotia.appstore.manager;

import com.google.gson.reflect.TypeToken;
import com.velvotia.appstore.data.DataPool;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Search and hot words.
 */
public class SearchManager extends BaseManager {

	private static SearchManager mThis;

	public static synchronized SearchManager getInstance() {
		if (mThis == null) {
			mThis = new SearchManager();
		}
		return mThis;
	}

	public void loadHotwords(ManagerCallback cb) {
		load("hotwords", DATA_TYPE_HOTWORD, "hotwords", null, null, 1, new Store() {
			@Override
			public int store(JSONObject json) {
				ArrayList<String> words = GSON.fromJson(json.optString("words", "[]"), new TypeToken<ArrayList<String>>() {
				}.getType());
				DataPool.getInstance().setHotwords(words);
				return words.size();
			}
		}, cb);
	}

	/** Results go to DataPool under "search_" + keyword. */
	public void search(String keyword, ManagerCallback cb) {
		// Only page 1 is requested, so each keyword keeps one page of results.
		loadApps("search_" + keyword, "search", params("keyword", keyword), 1, cb);
	}
}
