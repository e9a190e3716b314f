/*
 * Holds the current city in one static instance that setLocationInfo replaces and callers read
 * shared or as a copy. The single city field converts to and from JSON.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.conn.jsonable.BaseJSONable;
import com.velvotia.appstore.conn.jsonable.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo extends BaseJSONable {
	
	static LocationInfo mLocationInfo
						= new LocationInfo();

	private LocationInfo() {}
	
	private LocationInfo(LocationInfo li) {
		city = li.city;
	}
	
	private LocationInfo(String city) {
		this.city = city;
	}

	public String city = "";
	
	/**
	 * Shared instance, so edits to its city field are visible to every holder until
	 * setLocationInfo replaces it.
	 */
	public static LocationInfo getStaticLocationInfo() {
		return mLocationInfo;
	}
	
	public static LocationInfo getLocationInfo() {
		return new LocationInfo(mLocationInfo);
	}
	
	public static void setLocationInfo(String city) {
		mLocationInfo = new LocationInfo(city);
	}
	
	@Override
	public void writeToJSON(JSONObject json) throws JSONException {
	    json.put("city", city);
	}

	@Override
	public void readFromJSON(JSONObject json) throws JSONException {
	    // Throws JSONException when the "city" key is missing.
	    city = json.getString("city");
	}
	
	public static JSONable.Creator<LocationInfo> CREATOR = 
			new JSONable.Creator<LocationInfo>() {

		@Override
		public LocationInfo createFromJSON(JSONObject json) throws JSONException {
			// Shadows the static field, so parsing builds a separate object.
			LocationInfo mLocationInfo = new LocationInfo();
			mLocationInfo.readFromJSON(json);
			return mLocationInfo;
		}
	};
}
