/*
 * Builds an object of the given class from JSON by calling its no-argument constructor, then
 * letting the object read its own fields.
 */
package com.velvotia.appstore.conn.jsonable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Creator for a JSONable class with a no-argument constructor.
 */
public class JSONCreator<T extends JSONable> implements JSONable.Creator<T> {

	private final Class<T> mClass;

	public JSONCreator(Class<T> clazz) {
		mClass = clazz;
	}

	@Override
	public T createFromJSON(JSONObject json) throws JSONException {
		T t;
		try {
			t = mClass.newInstance();
		} catch (Exception e) {
			// Reflection failures, such as a missing public no-argument constructor, become
			// JSONException.
			throw new JSONException(String.valueOf(e));
		}
		t.readFromJSON(json);
		return t;
	}
}
