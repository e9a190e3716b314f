package com.velvotia.appstore.conn.jsonable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object written to and read from a JSON object.
 */
public interface JSONable {

	void writeToJSON(JSONObject json) throws JSONException;

	void readFromJSON(JSONObject json) throws JSONException;

	interface Creator<T> {
		T createFromJSON(JSONObject json) throws JSONException;
	}
}
