/*
 * A behaviour record as JSON, holding a type, a text and its creation time in ms. Reading requires
 * type and content, while a missing time becomes 0.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.conn.jsonable.BaseJSONable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user action sent as JSON: a type code and a text.
 */
public class BehaviorEx extends BaseJSONable {

	public int type;
	public String content = "";
	public long time = System.currentTimeMillis();

	/**
	 * The no-argument form lets JSONCreator build instances reflectively.
	 */
	public BehaviorEx() {
	}

	public BehaviorEx(int type, String content) {
		this.type = type;
		this.content = content;
	}

	@Override
	public void writeToJSON(JSONObject json) throws JSONException {
		json.put("type", type);
		json.put("content", content);
		json.put("time", time);
	}

	@Override
	public void readFromJSON(JSONObject json) throws JSONException {
		type = json.getInt("type");
		content = json.getString("content");
		time = json.optLong("time");
	}
}
