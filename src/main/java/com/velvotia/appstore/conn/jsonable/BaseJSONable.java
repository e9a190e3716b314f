/*
 * Gives each JSONable a toJSON that writes its fields into a new empty JSON object.
 */
package com.velvotia.appstore.conn.jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONable implements JSONable {

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		writeToJSON(json);
		return json;
	}
}
